/*
 * Reads the groups whose type is 2, the file groups, and wraps each one as a FileGroup.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import syrorel.galleryapplock.encript.data.FileGroup;
import syrorel.galleryapplock.encript.data.HideGroup;

public class FileGroupService extends GroupService<FileGroup> {

	public FileGroupService(Context context) {
		super(context, 2);
	}

	@Override
	FileGroup make(HideGroup group) {
		return new FileGroup(group);
	}
}
