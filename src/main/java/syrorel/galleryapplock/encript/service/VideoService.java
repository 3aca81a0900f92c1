/*
 * Reads hidden-video records for a group and finds every video on the device by its extension.
 * Hiding and recovery come from VaultService, working on the videos table.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.data.HideItem;
import syrorel.galleryapplock.encript.data.HideVideo;
import syrorel.galleryapplock.encript.data.VaultDatabase;
import syrorel.galleryapplock.encript.model.FileInfo;

public class VideoService extends VaultService<HideVideo> {

	public VideoService(Context context) {
		super(context, VaultDatabase.VIDEOS);
	}

	@Override
	HideVideo make(HideItem item) {
		return new HideVideo(item);
	}

	public List<HideVideo> getVideos(int groupId) {
		return query(groupId);
	}

	public List<FileInfo> getAllVideos() {
		List<FileInfo> list = new ArrayList<>();
		// Found videos are returned as plain FileInfo. Matching ignores case and skips dot-named
		// folders.
		for (File f : scan("mp4", "3gp", "mkv", "webm", "avi", "mov"))
			list.add(new FileInfo(f));
		return list;
	}
}
