/*
 * Walks a new install from the launcher through PIN creation, usage access, and the overlay and
 * accessibility screen to home, printing each screen on the way. Usage access starts at
 * MODE_DEFAULT, as on a new install, so StartUpActivity first sends the user to the system
 * settings.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import syrorel.galleryapplock.activities.HomeActivity;
import syrorel.galleryapplock.activities.PermissionCheckerActivity;
import syrorel.galleryapplock.activities.ResetPINActivity;
import syrorel.galleryapplock.activities.StartUpActivity;
import syrorel.galleryapplock.data.AppLockManager;

/** The start of a new install, printing each screen: `mvn -B -q test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Taps each digit, then continue; the same steps serve for both the first entry and the
     * confirmation.
     */
    private static void enterPin(Activity pinScreen, String pin) {
        for (char digit : pin.toCharArray()) Flow.tap(pinScreen, String.valueOf(digit));
        pinScreen.findViewById(R.id.create_pin_continue_button).performClick();
    }

    @Test
    public void launcherLeadsThroughPinAndPermissionsToHome() {
        Flow.setUsageAccess(AppOpsManager.MODE_DEFAULT);
        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        Flow.screen(start.get());
        ResetPINActivity createPin = Flow.start(start.get(), ResetPINActivity.class).get();
        assertTrue(Flow.screen(createPin).contains("Enter your PIN"));
        // The first entry leads to the confirm step; an identical second entry stores the PIN and
        // closes the screen.
        enterPin(createPin, "2580");
        assertTrue(Flow.screen(createPin).contains("Confirm your PIN"));
        enterPin(createPin, "2580");
        assertTrue(createPin.isFinishing());
        assertEquals("2580", AppLockManager.getPin());

        // pause then resume runs the resume checks again. With a PIN set but usage access still
        // default, StartUpActivity opens the usage access settings.
        start.pause().resume();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(start.get()).getNextStartedActivity().getAction());
        System.out.println("[usage access settings] granted");
        Flow.setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, the next resume finishes StartUpActivity and starts the
        // permission checker.
        start.pause().resume();
        assertTrue(start.get().isFinishing());

        ActivityController<PermissionCheckerActivity> checker = Flow.start(start.get(), PermissionCheckerActivity.class);
        String cards = Flow.screen(checker.get());
        assertTrue(cards.contains("Display over other apps") && cards.contains("Accessibility service"));
        // The checker opens no settings screen by itself; it waits on its cards.
        assertEquals(null, shadowOf(checker.get()).getNextStartedActivity());
        System.out.println("[overlay and accessibility settings] granted");
        Flow.grantOverlayAndAccessibility();
        // Resuming after the grant moves the checker on to HomeActivity.
        checker.pause().resume();
        HomeActivity home = Flow.start(checker.get(), HomeActivity.class).get();
        assertTrue(Flow.screen(home).contains("Hidden pictures"));
    }
}
