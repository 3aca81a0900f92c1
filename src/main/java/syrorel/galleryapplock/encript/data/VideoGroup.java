/*
 * Re-types a HideGroup as a video group, copying its id, name and parent.
 */
package syrorel.galleryapplock.encript.data;

public class VideoGroup extends HideGroup {

	public VideoGroup(HideGroup group) {
		super(group);
	}
}
