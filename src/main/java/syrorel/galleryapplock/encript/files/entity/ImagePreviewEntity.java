/*
 * Turns image records into list entries, each rebuilt from its file path alone rather than copied
 * field by field.
 */
package syrorel.galleryapplock.encript.files.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.model.ImageInfo;

/** A listed device image. */
public class ImagePreviewEntity extends ImageInfo {

	public ImagePreviewEntity(ImageInfo info) {
		super(new File(info.getPath()));
	}

	/**
	 * Keeps input order; an empty list yields an empty list.
	 */
	public static List<ImagePreviewEntity> fromList(List<ImageInfo> list) {
		List<ImagePreviewEntity> out = new ArrayList<>();
		for (ImageInfo info : list)
			out.add(new ImagePreviewEntity(info));
		return out;
	}
}
