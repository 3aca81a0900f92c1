/*
 * Reads the groups whose type is 1, the video groups, and wraps each one as a VideoGroup.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import syrorel.galleryapplock.encript.data.HideGroup;
import syrorel.galleryapplock.encript.data.VideoGroup;

public class VideoGroupService extends GroupService<VideoGroup> {

	public VideoGroupService(Context context) {
		super(context, 1);
	}

	@Override
	VideoGroup make(HideGroup group) {
		return new VideoGroup(group);
	}
}
