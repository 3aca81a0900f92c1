/*
 * Looks up an installed package's icon and display label through the application-wide Context that
 * AppContext holds.
 */
package syrorel.galleryapplock.apps;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import syrorel.galleryapplock.AppContext;

public class AppInfo {
    // null when the package is not installed
    public static Drawable getAppIcon(String packageName) {
        try {
            return AppContext.context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Falls back to the package name itself when the package is not installed, so a row still
     * shows something readable.
     */
    public static String getAppName(String packageName) {
        PackageManager pm = AppContext.context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
