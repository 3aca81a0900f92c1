/*
 * Reports whether the MIUI pop-up permission is granted, and treats every non-Xiaomi device as
 * granted.
 */
package syrorel.galleryapplock;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class DeviceChecker {
    // On Xiaomi, MIUI's pop-up window permission is app op 10021, read through the hidden int API
    public static boolean isMiPermissionGranted(Context context) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        // Reflection also covers an absent API. A missing method, an invocation error, or a null
        // result failing the Integer unboxing all land in the catch and count as not granted.
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, 10021, Process.myUid(), context.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
