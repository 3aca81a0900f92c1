package syrorel.galleryapplock.encript.files.entity;

import syrorel.galleryapplock.encript.data.HideVideo;

/** A checkable hidden video. */
public class VideoEntity extends HideVideo {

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
}
