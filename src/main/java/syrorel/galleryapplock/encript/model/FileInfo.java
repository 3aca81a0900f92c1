/*
 * Wraps a File. The name and path come from the File object, while isDirectory asks the file
 * system on each call.
 */
package syrorel.galleryapplock.encript.model;

import java.io.File;

/** A file or folder on the device. */
public class FileInfo {

	private final File file;

	public FileInfo(File file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}
}
