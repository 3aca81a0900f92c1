/*
 * A device admin receiver with no overrides; its component is the one the admin request names.
 */
package syrorel.galleryapplock.engine.preventuninstall;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdminHelper extends DeviceAdminReceiver {
}
