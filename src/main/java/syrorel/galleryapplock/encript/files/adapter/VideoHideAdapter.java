/*
 * Adapts hidden videos and their groups for the base hide list. wrap turns each HideVideo record
 * into a VideoEntity, and nameOf gives the label shown for a group or a video.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.content.Context;

import syrorel.galleryapplock.encript.data.HideVideo;
import syrorel.galleryapplock.encript.data.VideoGroup;
import syrorel.galleryapplock.encript.files.entity.VideoEntity;

public class VideoHideAdapter extends BaseHideAdapter {

	public VideoHideAdapter(Context context, OnHideItemListener listener) {
		super(context, listener);
	}

	@Override
	Object wrap(Object item) {
		return new VideoEntity((HideVideo) item);
	}

	@Override
	String nameOf(Object o) {
		// A group gets a trailing slash so it reads as a folder: "Trips" shows as "Trips/".
		// Anything that is not a VideoGroup is cast to HideVideo.
		return o instanceof VideoGroup ? ((VideoGroup) o).getName() + "/" : ((HideVideo) o).getName();
	}
}
