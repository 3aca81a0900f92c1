package syrorel.galleryapplock.encript.files.entity;

import android.widget.Checkable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.model.ImageInfo;

/** A selectable device image. */
public class ImagePreviewEntity extends ImageInfo implements Checkable {

	private boolean checked;

	public ImagePreviewEntity(ImageInfo info) {
		super(new File(info.getPath()));
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggle() {
		checked = !checked;
	}

	public static List<ImagePreviewEntity> fromList(List<ImageInfo> list) {
		List<ImagePreviewEntity> out = new ArrayList<>();
		for (ImageInfo info : list)
			out.add(new ImagePreviewEntity(info));
		return out;
	}
}
