/*
 * Marks a device file as an image; it adds nothing to FileInfo.
 */
package syrorel.galleryapplock.encript.model;

import java.io.File;

/** An image on the device. */
public class ImageInfo extends FileInfo {

	public ImageInfo(File file) {
		super(file);
	}
}
