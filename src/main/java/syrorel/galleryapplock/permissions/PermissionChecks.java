/*
 * Checks and requests the system permissions the lock needs: drawing over other apps, the app's
 * accessibility service, usage access, and a MIUI permission screen. The checks only read system
 * state. The open and request methods start the matching settings screen from the given activity
 * and return at once.
 */
package syrorel.galleryapplock.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import syrorel.galleryapplock.engine.lock.ForegroundMonitor;

public class PermissionChecks {
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is one string of enabled component names, so the check looks for this app's
        // ForegroundMonitor component in it. A null setting means no services are enabled.
        return services != null
                && services.contains(new ComponentName(context, ForegroundMonitor.class).flattenToString());
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT or any other mode is reported as not granted.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestOverlayPermission(Activity activity) {
        // The package URI opens the overlay setting for this app rather than the full list.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    // MIUI's permission editor for this app
    public static void openMiPermissionSettings(Activity activity) {
        activity.startActivity(new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", activity.getPackageName()));
    }
}
