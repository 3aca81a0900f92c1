/*
 * Schema of the vault database at version 1. It has three item tables that share one column
 * layout, and a single group table that holds groups of all three kinds.
 */
package syrorel.galleryapplock.encript.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The vault's database: the hidden images, videos and files, and their groups. */
public class VaultDatabase extends SQLiteOpenHelper {

	public static final String IMAGES = "hide_image", VIDEOS = "hide_video", FILES = "hide_file",
			GROUPS = "hide_group";

	public VaultDatabase(Context context) {
		super(context, "vault.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each item table's group_id is a plain integer, with no foreign-key constraint tying it
		// to hide_group.
		for (String table : new String[] { IMAGES, VIDEOS, FILES })
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " name TEXT, old_path TEXT, new_path TEXT, group_id INTEGER)");
		// type: 0 images, 1 videos, 2 files
		db.execSQL("CREATE TABLE " + GROUPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " type INTEGER, name TEXT, parent_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
