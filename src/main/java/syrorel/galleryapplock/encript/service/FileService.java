/*
 * Reads hidden-file records for a group, lists a device folder for browsing, and deletes a path.
 * Hiding and recovery come from VaultService, working on the files table.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import syrorel.galleryapplock.encript.data.HideFile;
import syrorel.galleryapplock.encript.data.HideItem;
import syrorel.galleryapplock.encript.data.VaultDatabase;
import syrorel.galleryapplock.encript.model.FileInfo;

public class FileService extends VaultService<HideFile> {

	public FileService(Context context) {
		super(context, VaultDatabase.FILES);
	}

	@Override
	HideFile make(HideItem item) {
		return new HideFile(item);
	}

	public List<HideFile> getFiles(int groupId) {
		return query(groupId);
	}

	/** A folder's entries, folders first, then by name; hidden ones left out. */
	public List<FileInfo> listFiles(String dir) {
		List<FileInfo> list = new ArrayList<>();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] files = new File(dir).listFiles();
		if (files != null)
			for (File f : files)
				if (!f.getName().startsWith("."))
					list.add(new FileInfo(f));
		// For example, "b.txt", "Docs" and "a.txt" sort as Docs, a.txt, b.txt. Names that differ
		// only in case compare as equal.
		Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
				: a.getName().compareToIgnoreCase(b.getName()));
		return list;
	}

	public void deleteFile(String path) {
		// The result of delete is not checked.
		new File(path).delete();
	}
}
