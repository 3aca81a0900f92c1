/*
 * Reads the groups of one item type from the shared groups table. Subclasses fix the type code and
 * wrap each row in their own group class.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.data.HideGroup;
import syrorel.galleryapplock.encript.data.VaultDatabase;

/** The groups of one item type (0 images, 1 videos, 2 files). */
public abstract class GroupService<T extends HideGroup> {

	private final VaultDatabase db;

	private final int type;

	GroupService(Context context, int type) {
		this.db = new VaultDatabase(context);
		this.type = type;
	}

	abstract T make(HideGroup group);

	/**
	 * Returns the groups of this type under parentId, ordered by _id, or an empty list when none
	 * match. Each row's id and name go into a HideGroup with the given parentId, which make then
	 * wraps.
	 */
	public List<T> getGroups(int parentId) {
		List<T> list = new ArrayList<>();
		Cursor c = db.getReadableDatabase().query(VaultDatabase.GROUPS, new String[] { "_id", "name" },
				"type=? AND parent_id=?", new String[] { String.valueOf(type), String.valueOf(parentId) },
				null, null, "_id");
		while (c.moveToNext())
			list.add(make(new HideGroup(c.getInt(0), c.getString(1), parentId)));
		// Closed once every row has been read.
		c.close();
		return list;
	}
}
