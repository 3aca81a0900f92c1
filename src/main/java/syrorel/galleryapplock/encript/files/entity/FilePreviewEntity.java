package syrorel.galleryapplock.encript.files.entity;

import android.widget.Checkable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.model.FileInfo;

/** A selectable device file or folder. */
public class FilePreviewEntity extends FileInfo implements Checkable {

	private boolean checked;

	public FilePreviewEntity(FileInfo info) {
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

	public static List<FilePreviewEntity> fromList(List<FileInfo> list) {
		List<FilePreviewEntity> out = new ArrayList<>();
		for (FileInfo info : list)
			out.add(new FilePreviewEntity(info));
		return out;
	}
}
