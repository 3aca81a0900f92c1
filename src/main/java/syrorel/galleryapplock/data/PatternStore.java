/*
 * Generic string and boolean access that forwards to AppLockManager's preferences. Anything saved
 * through it shares that file and its apply-based writes.
 */
package syrorel.galleryapplock.data;

public class PatternStore {
    public static String getString(String key, String defValue) {
        return AppLockManager.prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        AppLockManager.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return AppLockManager.prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        AppLockManager.put(key, value);
    }
}
