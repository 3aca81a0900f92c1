package syrorel.galleryapplock.encript.files.entity;

import android.widget.Checkable;

import syrorel.galleryapplock.encript.data.HideFile;

/** A checkable hidden file. */
public class FileEntity extends HideFile implements Checkable {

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

	public void toggle() {
		checked = !checked;
	}
}
