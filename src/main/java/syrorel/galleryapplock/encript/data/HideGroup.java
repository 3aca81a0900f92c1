/*
 * Immutable group record whose fields are set once. The protected copy constructor lets
 * ImageGroup, VideoGroup and FileGroup re-type an existing group.
 */
package syrorel.galleryapplock.encript.data;

/** A group of hidden items. */
public class HideGroup {

	private final int id, parentId;

	private final String name;

	public HideGroup(int id, String name, int parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	protected HideGroup(HideGroup o) {
		this(o.id, o.name, o.parentId);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}
}
