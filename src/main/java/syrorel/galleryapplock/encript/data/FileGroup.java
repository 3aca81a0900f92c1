/*
 * Re-types a HideGroup as a file group, copying its id, name and parent.
 */
package syrorel.galleryapplock.encript.data;

public class FileGroup extends HideGroup {

	public FileGroup(HideGroup group) {
		super(group);
	}
}
