/*
 * Lists every installed package, with no extra flags, through the package manager of the app-wide
 * context.
 */
package syrorel.galleryapplock.storage;

import android.content.pm.PackageInfo;

import java.util.List;

import syrorel.galleryapplock.AppContext;

public class InstalledApps {
    public static List<PackageInfo> getInstalledPackages() {
        return AppContext.context.getPackageManager().getInstalledPackages(0);
    }
}
