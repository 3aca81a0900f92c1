/*
 * Shows groups and hidden images as tiles of a fixed height. Items are wrapped as HideImageExt,
 * images load from their vault path, and a tapped image opens the photo preview.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.data.HideImage;
import syrorel.galleryapplock.encript.data.ImageGroup;
import syrorel.galleryapplock.encript.files.activity.PhotoPreViewActivity;
import syrorel.galleryapplock.encript.files.entity.HideImageExt;

public class PicHideAdapter extends BaseHideAdapter {

	private final int itemSize;

	public PicHideAdapter(Context context, OnHideItemListener listener, int itemSize) {
		super(context, listener);
		this.itemSize = itemSize;
	}

	@Override
	Object wrap(Object item) {
		return new HideImageExt((HideImage) item);
	}

	@Override
	String nameOf(Object o) {
		// Images have no label; only group tiles get a name.
		return o instanceof ImageGroup ? ((ImageGroup) o).getName() : null;
	}

	@Override
	void open(int index) {
		Intent intent = new Intent(context, PhotoPreViewActivity.class);
		// Sends a copy of every wrapped item plus the tapped index, so the preview receives the
		// whole list and the starting position.
		intent.putParcelableArrayListExtra("list", new ArrayList(items));
		intent.putExtra("id", index);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
			// Set only when a tile is inflated; recycled tiles keep the height they were given.
			view.getLayoutParams().height = itemSize;
		}
		Object o = getItem(position);
		// A null uri (a group tile) clears the view and cancels its pending load.
		ImageLoader.getInstance().displayImage(o instanceof HideImage ? "file://" + ((HideImage) o).getPath()
				: null, (ImageView) view.findViewById(R.id.item_img));
		return bind(view, position);
	}
}
