/*
 * Wraps each HideFile as a FileEntity for display. Groups are labelled with a trailing slash, so a
 * group named Docs shows as Docs/.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.content.Context;

import syrorel.galleryapplock.encript.data.FileGroup;
import syrorel.galleryapplock.encript.data.HideFile;
import syrorel.galleryapplock.encript.files.entity.FileEntity;

public class FileHideAdapter extends BaseHideAdapter {

	public FileHideAdapter(Context context, OnHideItemListener listener) {
		super(context, listener);
	}

	@Override
	Object wrap(Object item) {
		return new FileEntity((HideFile) item);
	}

	@Override
	String nameOf(Object o) {
		return o instanceof FileGroup ? ((FileGroup) o).getName() + "/" : ((HideFile) o).getName();
	}
}
