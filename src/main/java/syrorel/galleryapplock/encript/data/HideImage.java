/*
 * A hidden image, located through its vault path for display.
 */
package syrorel.galleryapplock.encript.data;

public class HideImage extends HideItem {

	public HideImage(HideItem item) {
		super(item);
	}

	/** Where the image is now: its path in the vault. */
	public String getPath() {
		return getNewPath();
	}
}
