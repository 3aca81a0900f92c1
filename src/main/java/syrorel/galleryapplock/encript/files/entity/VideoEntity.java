/*
 * Wraps a hidden video record for listing via the superclass constructor.
 */
package syrorel.galleryapplock.encript.files.entity;

import syrorel.galleryapplock.encript.data.HideVideo;

/** A listed hidden video. */
public class VideoEntity extends HideVideo {

	public VideoEntity(HideVideo video) {
		super(video);
	}
}
