/*
 * Re-types a HideGroup as an image group, copying its id, name and parent.
 */
package syrorel.galleryapplock.encript.data;

public class ImageGroup extends HideGroup {

	public ImageGroup(HideGroup group) {
		super(group);
	}
}
