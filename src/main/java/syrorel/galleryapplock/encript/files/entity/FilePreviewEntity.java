/*
 * Turns device file entries into the type the preview lists use. Each entry is rebuilt from its
 * path, and fromList converts a whole list in order.
 */
package syrorel.galleryapplock.encript.files.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.model.FileInfo;

/** A listed device file or folder. */
public class FilePreviewEntity extends FileInfo {

	public FilePreviewEntity(FileInfo info) {
		// Only the path is carried over; the name and the directory state are read again from the
		// new File.
		super(new File(info.getPath()));
	}

	public static List<FilePreviewEntity> fromList(List<FileInfo> list) {
		List<FilePreviewEntity> out = new ArrayList<>();
		for (FileInfo info : list)
			out.add(new FilePreviewEntity(info));
		return out;
	}
}
