/*
 * Every setting is read straight from one private preferences file on each call, with no cached
 * copy. Every write uses apply, which updates the in-memory values at once and persists them in
 * the background. The locked packages are kept as a string set that is always copied, changed and
 * then written back whole.
 */
package syrorel.galleryapplock.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import syrorel.galleryapplock.AppContext;

// Lock settings and the locked packages, in the preferences that PatternStore shares
public class AppLockManager {
    /**
     * Package-private so that PatternStore can reach the same file.
     */
    static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // a copy: the stored set must not be modified
    private static Set<String> lockedApps() {
        // A missing key yields an empty set.
        return new HashSet<>(prefs().getStringSet("locked_apps", new HashSet<String>()));
    }

    private static void putLocked(Set<String> apps) {
        prefs().edit().putStringSet("locked_apps", apps).apply();
    }

    public static boolean isLocked(String packageName) {
        return lockedApps().contains(packageName);
    }

    /**
     * Read-modify-write. Adding a package that is already locked leaves the set unchanged: {a, b}
     * plus b stays {a, b}, while {a, b} plus c writes {a, b, c}.
     */
    public static void lockApp(String packageName) {
        Set<String> apps = lockedApps();
        apps.add(packageName);
        putLocked(apps);
    }

    /**
     * Removing a package that is not locked changes nothing and rewrites the same set.
     */
    public static void unlockApp(String packageName) {
        Set<String> apps = lockedApps();
        apps.remove(packageName);
        putLocked(apps);
    }

    public static int getLockedCount() {
        return lockedApps().size();
    }

    /**
     * Null means no PIN has been saved yet; in that case StartUpActivity sends the user to
     * ResetPINActivity.
     */
    public static String getPin() {
        return prefs().getString("pin", null);
    }

    public static void setPin(String pin) {
        put("pin", pin);
    }

    // "pin_lock" or "pattern_lock"
    public static String getLockType() {
        // Defaults to pin_lock when no type has been saved.
        return prefs().getString("lock_type", "pin_lock");
    }

    public static void setLockType(String type) {
        put("lock_type", type);
    }

    public static boolean isSwitchEnabled() {
        // Defaults to true, so locking is on until the user turns it off.
        return prefs().getBoolean("lock_enabled", true);
    }

    public static void setSwitchEnabled(boolean enabled) {
        put("lock_enabled", enabled);
    }

    public static boolean isLockEnabled() {
        // Depends only on the switch flag.
        return isSwitchEnabled();
    }

    // Flips the suspend flag: once set, LockService skips one lock and its call here clears it.
    public static void skipNextLock() {
        // Example: a stored false becomes true on the first call and false again on the next.
        put("lock_suspended", !isLockSuspended());
    }

    public static boolean isLockSuspended() {
        return prefs().getBoolean("lock_suspended", false);
    }

    public static boolean isRecommendedDialogShown() {
        return prefs().getBoolean("recommended_shown", false);
    }

    public static void markRecommendedDialogShown() {
        put("recommended_shown", true);
    }

    /**
     * Null when this key has never been written.
     */
    public static String getPackageToLaunchOnInstall() {
        return prefs().getString("launch_on_install", null);
    }

    public static boolean isNewAppPromptEnabled() {
        return prefs().getBoolean("new_app_prompt", true);
    }

    public static void markNewAppPromptShown() {
        put("new_app_prompt_shown", true);
    }

    public static String getTheme() {
        // Defaults to defaultTheme when no theme has been saved.
        return prefs().getString("theme", "defaultTheme");
    }

    public static void setTheme(String theme) {
        put("theme", theme);
    }

    public static void setThemeChanged(boolean changed) {
        put("theme_changed", changed);
    }
}
