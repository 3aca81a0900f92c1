/*
 * Reads the groups whose type is 0, the image groups, and wraps each one as an ImageGroup.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import syrorel.galleryapplock.encript.data.HideGroup;
import syrorel.galleryapplock.encript.data.ImageGroup;

public class ImageGroupService extends GroupService<ImageGroup> {

	public ImageGroupService(Context context) {
		super(context, 0);
	}

	@Override
	ImageGroup make(HideGroup group) {
		return new ImageGroup(group);
	}
}
