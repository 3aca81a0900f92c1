package syrorel.galleryapplock.encript.files.entity;

import android.widget.Checkable;

import syrorel.galleryapplock.encript.data.HideVideo;

/** A checkable hidden video. */
public class VideoEntity extends HideVideo implements Checkable {

	private boolean checked;

	public VideoEntity(HideVideo video) {
		super(video);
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
}
