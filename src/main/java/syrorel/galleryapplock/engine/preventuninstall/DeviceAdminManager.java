/*
 * Wraps the DevicePolicyManager calls that make DeviceAdminHelper this app's device administrator,
 * and ties that admin state to locking the system package installer apps. initialize must run
 * before any other method, since the static manager and component stay null until it does.
 */
package syrorel.galleryapplock.engine.preventuninstall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import syrorel.galleryapplock.AppContext;
import syrorel.galleryapplock.R;
import syrorel.galleryapplock.data.AppLockManager;

public class DeviceAdminManager {

    private static DevicePolicyManager devicePolicyManager;
    private static ComponentName adminComponent;

    public static void initialize() {
        devicePolicyManager = (DevicePolicyManager) AppContext.context.getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(AppContext.context, DeviceAdminHelper.class);
    }

    public static void requestDeviceAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.prevent_uninstall));
        // The outcome reaches the given activity's onActivityResult under request code 47.
        activity.startActivityForResult(intent, 47);

        //lock the system package installers
        AppLockManager.lockApp("com.android.packageinstaller");
        AppLockManager.lockApp("com.google.android.packageinstaller");
    }

    public static void toggleDeviceAdmin(Activity activity) {
        // Chooses by the current admin state, so each call flips between requesting and removing
        // admin rights.
        if (isDeviceAdminActive()) {
            deactivateDeviceAdmin();
        } else {
            requestDeviceAdmin(activity);
        }
    }

    public static boolean isDeviceAdminActive() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    public static void deactivateDeviceAdmin() {
        devicePolicyManager.removeActiveAdmin(adminComponent);
        //unlock the system package installers
        AppLockManager.unlockApp("com.android.packageinstaller");
        AppLockManager.unlockApp("com.google.android.packageinstaller");
    }
}
