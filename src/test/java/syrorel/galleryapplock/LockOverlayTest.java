/*
 * Tests the lock overlay that LockService shows over locked apps, using accessibility events that
 * go straight to ForegroundMonitor. open fakes a window change, runs whatever service start the
 * monitor asked for, and overlay then looks among the window manager's views for one holding the
 * PIN pad or the pattern view. One static service controller stays alive across opens, so a second
 * locked app restarts the same service, as on a device. The tests also go through the reset PIN
 * and reset pattern screens and check that the overlay then accepts the new secret.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.SystemClock;
import android.view.*;
import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import syrorel.galleryapplock.activities.*;
import syrorel.galleryapplock.data.*;
import syrorel.galleryapplock.engine.lock.*;
import syrorel.galleryapplock.locksystem.lockpattern.LockPatternActivity;

@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {
    /**
     * Static so it outlives a single open call. It is replaced only when no overlay is up, so its
     * value carries over between tests.
     */
    static ServiceController<LockService> service;

    static View open(ForegroundMonitor m, String pkg) {
        // The class name is built from the package, so the event looks like a window belonging to
        // that app.
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName(pkg);
        e.setClassName(pkg + ".Main");
        m.onAccessibilityEvent(e);
        // No service start means the monitor let the app through; any overlay still showing is
        // returned as it is.
        Intent i = shadowOf((Application) Flow.context()).getNextStartedService();
        if (i == null) return overlay();
        // a running service with its overlay up is started again, as Android does
        if (overlay() == null) service = Robolectric.buildService(LockService.class, i).create();
        // Flags and startId are both 0. A reused service receives the new intent, so it can show
        // the app that was just opened.
        service.withIntent(i).startCommand(0, 0);
        return overlay();
    }

    static View overlay() {
        // Idles first, so window additions and removals posted by the service have happened before
        // the views are read.
        Flow.idle();
        WindowManager wm = (WindowManager) Flow.context().getSystemService(Context.WINDOW_SERVICE);
        // The first window view that holds either lock widget counts as the overlay; null means
        // nothing covers the app.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
            if (v.findViewById(R.id.pinview) != null || v.findViewById(R.id.lock_pattern) != null) return v;
        return null;
    }

    static void enter(View root, String pin) {
        // Each digit is tapped by its label, so the pad must show keys whose text is exactly that
        // digit.
        for (char c : pin.toCharArray()) Flow.tap(root, "" + c);
    }

    /**
     * Cells are numbered 1 to 9, row by row, over a 3 by 3 grid, and each touch lands in the
     * center of its cell. For example, "1478" gives c = 0, 3, 6, 7, which is touches at (0.5w,
     * 0.5h), (0.5w, 1.5h), (0.5w, 2.5h) and (1.5w, 2.5h).
     */
    static void draw(View root, int id, String cells) {
        View p = root.findViewById(id);
        float w = p.getWidth() / 3f, h = p.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        int n = cells.length();
        // This sends n + 1 events at one timestamp: DOWN on the first cell, MOVE through the rest,
        // and UP repeated on the last cell through min(k, n - 1). An empty cells string makes
        // charAt(-1) throw.
        for (int k = 0; k <= n; k++) {
            int c = cells.charAt(Math.min(k, n - 1)) - '1';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, action, w * (c % 3 + .5f), h * (c / 3 + .5f), 0));
        }
        Flow.idle();
    }

    /**
     * Each call sets up a fresh monitor service. Mail is installed and locked before the monitor
     * starts.
     */
    static ForegroundMonitor lockMail() {
        AppLockTest.install("com.example.mail", "Mail");
        AppLockManager.lockApp("com.example.mail");
        return Robolectric.setupService(ForegroundMonitor.class);
    }

    // job 3: the PIN pad covers a locked app; a wrong PIN clears, the right one lets it through once
    @Test
    public void pinOverlay() {
        Flow.home();
        ForegroundMonitor m = lockMail();
        AppLockManager.lockApp("com.example.bank");
        // Maps is not locked, so no service is started and no overlay appears.
        assertNull(open(m, "com.example.maps"));
        View v = open(m, "com.example.mail");
        assertNotNull(Flow.find(v, "Enter your PIN to unlock"));
        enter(v, "1235");
        // A wrong PIN leaves the same overlay view in place rather than building a new one.
        assertSame(v, overlay());
        enter(v, "1234");
        assertNull(overlay());
        // Right after unlocking, Mail opens freely, while Bank is locked and not yet unlocked, so
        // it still gets the overlay.
        assertNull(open(m, "com.example.mail"));
        assertNotNull(open(m, "com.example.bank"));
    }

    // job 3: the pattern view covers a locked app; a wrong pattern shakes, a second locked app takes over
    // the overlay's app info, forgot-pattern leads to reset
    @Test
    public void patternOverlay() {
        Flow.home();
        ForegroundMonitor m = lockMail();
        AppLockManager.lockApp("com.example.bank");
        // The stored pattern uses the same cell numbering as draw, which is why drawing "1478"
        // unlocks later.
        PatternStore.putString(LockKeys.patternKey, "1478");
        AppLockManager.setLockType("pattern_lock");
        View v = open(m, "com.example.mail");
        assertNotNull(Flow.find(v, "Mail"));
        // With the choreographer paused, animation frames run only as the looper clock moves. Five
        // 20 ms steps move the shake part of the way through, and a rotation above 1 degree shows
        // it is playing.
        ShadowChoreographer.setPaused(true);
        draw(v, R.id.lock_pattern, "1235");
        for (int k = 0; k < 5; k++) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(v.findViewById(R.id.lock_pattern_app_info_layout).getRotation() > 1);
        assertSame(v, overlay());
        AppLockTest.install("com.example.bank", "Bank");
        // Opening Bank while the overlay is up reuses the same view and switches its app info to
        // Bank.
        assertSame(v, open(m, "com.example.bank"));
        assertNotNull(Flow.find(v, "Bank"));
        draw(v, R.id.lock_pattern, "1478");
        assertNull(overlay());
        // The assertions that follow check a timed chain: the lock type becomes PIN and the home
        // screen starts at once, ResetPatternActivity starts after a second, and the pattern type
        // is back after two more seconds.
        Flow.tap(open(m, "com.example.mail"), "Forgot pattern?");
        assertEquals("pin_lock", AppLockManager.getLockType());
        Application app = (Application) Flow.context();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ResetPatternActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("pattern_lock", AppLockManager.getLockType());
    }

    // job 5: reset PIN from settings; a differing confirmation is refused, start over; the overlay asks for the new PIN
    @Test
    public void resetPin() {
        SettingActivity set = AppLockTest.settings();
        Flow.tap(set, "Reset PIN");
        ResetPINActivity r = Flow.next(set, ResetPINActivity.class);
        // The continue button is clicked by id, because it is not found through its text.
        View root = r.getWindow().getDecorView(), go = r.findViewById(R.id.create_pin_continue_button);
        enter(root, "5678");
        go.performClick();
        assertNotNull(Flow.find(root, "Confirm your PIN"));
        enter(root, "5679");
        go.performClick();
        // The mismatch is refused with a toast, and the earlier PIN of 1234 stays stored.
        assertEquals("The PINs do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", AppLockManager.getPin());
        // Reset goes back to the first step. The loop then enters 2468 twice, once to set it and
        // once to confirm.
        r.findViewById(R.id.create_pin_reset_button).performClick();
        for (int k = 0; k < 2; k++) {
            enter(root, "2468");
            go.performClick();
        }
        assertTrue(r.isFinishing());
        // Only the new PIN unlocks now; the old one leaves the overlay up.
        View v = open(lockMail(), "com.example.mail");
        enter(v, "1234");
        assertSame(v, overlay());
        enter(v, "2468");
        assertNull(overlay());
    }

    // job 6: reset pattern from settings: too short, drawn twice, then the overlay asks for it
    @Test
    public void resetPattern() {
        SettingActivity set = AppLockTest.settings();
        Flow.tap(set, "Reset pattern");
        ResetPatternActivity reset = Flow.next(set, ResetPatternActivity.class);
        LockPatternActivity lp = Flow.next(reset, LockPatternActivity.class);
        View root = lp.getWindow().getDecorView();
        int id = R.id.lock_pattern_activity_view;
        // Three dots is below the minimum of four, so the screen asks for a new try.
        draw(root, id, "123");
        assertNotNull(Flow.find(root, "Connect at least 4 dots. Try again"));
        draw(root, id, "1478");
        assertNotNull(Flow.find(root, "Draw the pattern again to confirm"));
        draw(root, id, "1478");
        assertTrue(lp.isFinishing());
        // Robolectric does not pass results back on its own, so LockPatternActivity's result code
        // and intent are handed to ResetPatternActivity by hand.
        shadowOf(reset).receiveResult(lp.getIntent(), shadowOf(lp).getResultCode(), shadowOf(lp).getResultIntent());
        assertTrue(reset.isFinishing());
        // The settings row labelled "Pattern lock" switches the lock type, so the overlay that
        // follows shows the pattern view.
        AppLockTest.press(set, "Pattern lock");
        View v = open(lockMail(), "com.example.mail");
        draw(v, R.id.lock_pattern, "1478");
        assertNull(overlay());
    }
}
