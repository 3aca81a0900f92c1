/*
 * Re-types a HideItem as a video without changing any field.
 */
package syrorel.galleryapplock.encript.data;

public class HideVideo extends HideItem {

	public HideVideo(HideItem item) {
		super(item);
	}
}
