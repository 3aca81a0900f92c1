/*
 * Holds a hidden-file record as the type the file lists use, built from an existing HideFile.
 */
package syrorel.galleryapplock.encript.files.entity;

import syrorel.galleryapplock.encript.data.HideFile;

/** A listed hidden file. */
public class FileEntity extends HideFile {

	public FileEntity(HideFile file) {
		super(file);
	}
}
