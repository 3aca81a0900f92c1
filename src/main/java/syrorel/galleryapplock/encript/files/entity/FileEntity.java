package syrorel.galleryapplock.encript.files.entity;

import syrorel.galleryapplock.encript.data.HideFile;

/** A checkable hidden file. */
public class FileEntity extends HideFile {

	private boolean checked;

	public FileEntity(HideFile file) {
		super(file);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
