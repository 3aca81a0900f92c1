/*
 * Gives the external storage root as a path; the vault folder and the scans start from it.
 */
package syrorel.galleryapplock.encript.util;

import android.os.Environment;

public class StorageUtils {

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
