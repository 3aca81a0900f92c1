/*
 * Reads hidden-image records for a group and finds every image on the device by its extension.
 * Hiding and recovery come from VaultService, working on the images table.
 */
package syrorel.galleryapplock.encript.service;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.encript.data.HideImage;
import syrorel.galleryapplock.encript.data.HideItem;
import syrorel.galleryapplock.encript.data.VaultDatabase;
import syrorel.galleryapplock.encript.model.ImageInfo;

public class ImageService extends VaultService<HideImage> {

	public ImageService(Context context) {
		super(context, VaultDatabase.IMAGES);
	}

	@Override
	HideImage make(HideItem item) {
		return new HideImage(item);
	}

	public List<HideImage> getImages(int groupId) {
		return query(groupId);
	}

	public List<ImageInfo> getAllImages() {
		List<ImageInfo> list = new ArrayList<>();
		// Matching ignores case, so "IMG_1.JPG" counts. Files inside folders whose names start
		// with a dot are not found.
		for (File f : scan("jpg", "jpeg", "png", "gif", "bmp", "webp"))
			list.add(new ImageInfo(f));
		return list;
	}
}
