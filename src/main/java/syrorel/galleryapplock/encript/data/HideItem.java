/*
 * Immutable record of one hidden item; every field is set once in the constructor. The protected
 * copy constructor lets the subclasses wrap an existing item, and HideImage and HideFile each
 * choose which path their getPath reports.
 */
package syrorel.galleryapplock.encript.data;

/** A hidden item: its name, original path, path in the vault and group. */
public class HideItem {

	private final long id;

	private final String name, oldPath, newPath;

	private final int groupId;

	public HideItem(long id, String name, String oldPath, String newPath, int groupId) {
		this.id = id;
		this.name = name;
		this.oldPath = oldPath;
		this.newPath = newPath;
		this.groupId = groupId;
	}

	protected HideItem(HideItem o) {
		this(o.id, o.name, o.oldPath, o.newPath, o.groupId);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOldPath() {
		return oldPath;
	}

	public String getNewPath() {
		return newPath;
	}

	public int getGroupId() {
		return groupId;
	}
}
