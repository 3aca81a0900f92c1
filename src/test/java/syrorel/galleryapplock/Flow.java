/*
 * Drives the app's screens under Robolectric the way a user would. It reads the intent a screen
 * started and builds that activity, finds visible TextViews by their exact text and clicks them,
 * and prints the texts a screen shows. Every tap drains the main looper, so posted work has run
 * before the next assertion. The permission helpers set usage access through AppOpsManager and set
 * overlay and accessibility through Robolectric's settings, and home() combines them so the
 * launcher chain reaches HomeActivity with no detours.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import syrorel.galleryapplock.activities.HomeActivity;
import syrorel.galleryapplock.activities.PermissionCheckerActivity;
import syrorel.galleryapplock.activities.StartUpActivity;
import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.engine.lock.ForegroundMonitor;

/** Drives the app as a user does: starts what a screen asks for, taps views by their text. */
public class Flow {
    /**
     * The shared context held in AppContext.context; the helpers below use it for system services
     * and the package name.
     */
    public static Context context() {
        return AppContext.context;
    }

    /**
     * Runs every task queued on the main looper now, so handlers and runnables posted by a click
     * have run before state is checked.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` asked for last, after checking it is `type`. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity reads the next one, and null means nothing is pending.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Compares full class names, so a screen that starts anything other than `type` fails here
        // rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and ready for taps.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Used when the test needs only the activity and never pauses or resumes it through the
     * controller.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /**
     * Depth-first search in child order, returning the first match or null. A view that is not
     * VISIBLE is skipped with its whole subtree, so text in a hidden part of the screen never
     * matches. The match is on the whole text, so "Hide" does not match "Hide all".
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the visible view that shows `text`. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // performClick runs the click listener at once; the idle after it lets anything that
        // listener posted run too.
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, String text) {
        // Starting from the decor view covers the whole window, including the action bar as well
        // as the content.
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The texts of the visible views, printed as a user reads the screen. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Each text is prefixed with " | ", so a home screen prints like "[HomeActivity] | Hidden
        // pictures | ...". The returned string leaves out the class name, and callers only test it
        // with contains.
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
        return texts.toString();
    }

    /**
     * Uses the same visibility rule and order as find. Empty texts are skipped, so they add no
     * separators. Buttons are TextViews, so their labels are collected as well.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Usage access as the system settings screen grants it (MODE_DEFAULT on a new install). */
    public static void setUsageAccess(int mode) {
        ((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(), mode);
    }

    /** Overlay and accessibility, as the user turns them on in the system settings. */
    public static void grantOverlayAndAccessibility() {
        // Robolectric's flag makes Settings.canDrawOverlays report true.
        ShadowSettings.setCanDrawOverlays(true);
        // Writes the flattened ForegroundMonitor component as the whole list of enabled services,
        // which replaces any value set earlier.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context(), ForegroundMonitor.class).flattenToString());
    }

    /** The home screen, reached from the launcher with a PIN set and every permission granted. */
    public static HomeActivity home() {
        // With a PIN, usage access and both settings already in place, StartUpActivity hands on
        // straight to PermissionCheckerActivity and that one to HomeActivity. next asserts each
        // hop, so a screen that asks for anything else fails here.
        AppLockManager.setPin("1234");
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        grantOverlayAndAccessibility();
        StartUpActivity start = Robolectric.setupActivity(StartUpActivity.class);
        return next(next(start, PermissionCheckerActivity.class), HomeActivity.class);
    }
}
