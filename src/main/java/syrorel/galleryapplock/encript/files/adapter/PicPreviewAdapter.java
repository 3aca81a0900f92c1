/*
 * Shows device images as grid cells for selection. getView inflates a new cell or reuses one, sets
 * the cell's height, and loads the image file into it through the shared ImageLoader, which works
 * asynchronously. It then hands the cell and its entity to the base class's bind. release empties
 * the adapter by passing an empty list to setData.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.entity.ImagePreviewEntity;

public class PicPreviewAdapter extends BasePreviewAdapter {

	private final LayoutInflater inflater;

	private final int itemSize;

	public PicPreviewAdapter(Context context, OnSelectionListener listener,
			List<ImagePreviewEntity> data, int itemSize) {
		super(listener, data);
		this.inflater = LayoutInflater.from(context);
		this.itemSize = itemSize;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_pic, parent, false);
			// Only freshly inflated cells get the height, because a reused view already has it.
			// Inflating with the parent, but without attaching, gives the view layout params, so
			// getLayoutParams is not null here.
			view.getLayoutParams().height = itemSize;
		}
		ImagePreviewEntity image = (ImagePreviewEntity) items.get(position);
		ImageLoader.getInstance().displayImage("file://" + image.getPath(),
				(ImageView) view.findViewById(R.id.item_img));
		return bind(view, image);
	}

	public void release() {
		setData(new ArrayList());
	}
}
