/*
 * A hidden file whose getPath reports its original location, not its vault copy.
 */
package syrorel.galleryapplock.encript.data;

public class HideFile extends HideItem {

	public HideFile(HideItem item) {
		super(item);
	}

	/** The original path of the file. */
	public String getPath() {
		return getOldPath();
	}
}
