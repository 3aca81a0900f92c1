/*
 * Moves device files into a hidden vault folder and back, keeping one table row per hidden item
 * with its name, original path, vault path and group. hide and recover move the file first and
 * change the table only after the move succeeds. delete removes both the vault file and its row.
 * scan walks external storage for files by extension and skips dot-named entries, which also keeps
 * the vault's own contents out of the results.
 */
package syrorel.galleryapplock.encript.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import syrorel.galleryapplock.encript.data.HideItem;
import syrorel.galleryapplock.encript.data.VaultDatabase;
import syrorel.galleryapplock.encript.model.FileInfo;
import syrorel.galleryapplock.encript.util.StorageUtils;

/** What the image, video and file services share: an item table and the vault folder. */
public abstract class VaultService<T extends HideItem> {

	private final VaultDatabase db;

	private final String table;

	VaultService(Context context, String table) {
		this.db = new VaultDatabase(context);
		this.table = table;
	}

	/** Wraps a record in this service's item type. */
	abstract T make(HideItem item);

	/**
	 * The column order matches the HideItem constructor's arguments, and rows come back in _id
	 * order.
	 */
	List<T> query(int groupId) {
		List<T> list = new ArrayList<>();
		Cursor c = db.getReadableDatabase().query(table,
				new String[] { "_id", "name", "old_path", "new_path", "group_id" }, "group_id=?",
				new String[] { String.valueOf(groupId) }, null, null, "_id");
		while (c.moveToNext())
			list.add(make(new HideItem(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
					c.getInt(4))));
		c.close();
		return list;
	}

	/** Moves the device file into the vault folder and records it. */
	public void hide(FileInfo item, int groupId) {
		File src = new File(item.getPath());
		// The leading dot keeps this folder out of scan and FileService.listFiles.
		File dir = new File(StorageUtils.getRootPath(), ".vault");
		dir.mkdirs();
		File dst = new File(dir, src.getName());
		// Names are tried as name, then 1_name, 2_name and so on. If photo.jpg and 1_photo.jpg are
		// already in the vault, the new file becomes 2_photo.jpg.
		for (int i = 1; dst.exists(); i++)
			dst = new File(dir, i + "_" + src.getName());
		// If the move fails, nothing is recorded and the file stays where it was.
		if (!move(src, dst))
			return;
		ContentValues values = new ContentValues();
		// The stored name is the original one, even when the vault file got a numbered prefix.
		values.put("name", src.getName());
		values.put("old_path", src.getPath());
		values.put("new_path", dst.getPath());
		values.put("group_id", groupId);
		db.getWritableDatabase().insert(table, null, values);
	}

	/** Moves the file back to its original path and forgets it. */
	public void recover(T item) {
		File dst = new File(item.getOldPath());
		// Recreates the original folder in case it was removed after hiding.
		dst.getParentFile().mkdirs();
		// The row stays when the move back fails, so the item is still listed.
		if (move(new File(item.getNewPath()), dst))
			remove(item);
	}

	public void delete(T item) {
		// The row is removed whether or not the file delete succeeds.
		new File(item.getNewPath()).delete();
		remove(item);
	}

	private void remove(T item) {
		db.getWritableDatabase().delete(table, "_id=?", new String[] { String.valueOf(item.getId()) });
	}

	private static boolean move(File from, File to) {
		// A rename is tried first. A rename fails across file systems, so the fallback copies the
		// file and then deletes the source.
		if (from.renameTo(to))
			return true;
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} catch (IOException e) {
			// A partial copy is removed and the source is left untouched.
			to.delete();
			return false;
		}
		// After a full copy, the result is whether the source could be deleted.
		return from.delete();
	}

	/** The device files with one of these extensions, hidden folders left out. */
	static List<File> scan(String... exts) {
		List<File> out = new ArrayList<>();
		walk(new File(StorageUtils.getRootPath()), Arrays.asList(exts), out);
		return out;
	}

	private static void walk(File dir, List<String> exts, List<File> out) {
		File[] files = dir.listFiles();
		// An unreadable folder gives null and is skipped.
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			// Dot-named folders and files are skipped before anything else, so hidden folders are
			// never entered.
			if (name.startsWith("."))
				continue;
			// A file needs a dot after at least one character: "clip.MP4" matches "mp4", while
			// "photo" and ".jpg" do not. Locale.ROOT keeps the lowercasing independent of the
			// device language.
			if (f.isDirectory())
				walk(f, exts, out);
			else if (dot > 0 && exts.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT)))
				out.add(f);
		}
	}
}
