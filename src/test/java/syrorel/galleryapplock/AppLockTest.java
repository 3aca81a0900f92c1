/*
 * Robolectric tests that drive the app's screens through the Flow helpers. They check the lock
 * state in AppLockManager, the intents started, and the dialogs and toasts shown. Helpers install
 * fake launchable packages, open settings, find the clickable row for a piece of text, and deliver
 * package-added broadcasts. Each test covers one feature: permission cards, the app list, the
 * settings switch and lock type, the new-app prompt, prevent-uninstall, and theme choice.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.*;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import syrorel.galleryapplock.activities.*;
import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.engine.lock.ForegroundMonitor;
import syrorel.galleryapplock.engine.newappnotify.*;
import syrorel.galleryapplock.engine.preventuninstall.DeviceAdminHelper;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    @Before
    public void setUp() {
        // Points promo.url at the local machine so no request leaves the test.
        System.setProperty("promo.url", "http://127.0.0.1:9/");
        // AsyncTask work runs inline on the calling thread, so its results are in place when the
        // next line asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Registers a package with a label and a launcher activity, so launcher queries find it as an
     * app.
     */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(Flow.context().getPackageManager());
        pm.installPackage(info);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity is added first and then given the filter, so it answers MAIN with LAUNCHER.
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, f);
    }

    static SettingActivity settings() {
        HomeActivity home = Flow.home();
        Flow.tap(home, "Settings");
        return Flow.next(home, SettingActivity.class);
    }

    static View row(Activity a, String text) {
        // The row is the parent of the view that shows the text, so lookups inside it find that
        // label's neighbours.
        return (View) Flow.find(a.getWindow().getDecorView(), text).getParent();
    }

    static void press(Activity a, String text) {
        View v = Flow.find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Flow.idle();
    }

    static void added(String pkg, boolean replacing) {
        // EXTRA_REPLACING tells a fresh install apart from an update of an existing package.
        Intent i = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing);
        // Checks that the manifest routes the broadcast to PackageInstalledReceiver before calling
        // onReceive directly.
        ResolveInfo r = Flow.context().getPackageManager().queryBroadcastReceivers(i, 0).get(0);
        assertEquals(PackageInstalledReceiver.class.getName(), r.activityInfo.name);
        new PackageInstalledReceiver().onReceive(Flow.context(), i);
    }

    // job 1: a card per missing permission, each opening its settings screen
    @Test
    public void permissionCardsOpenSettings() {
        // Sets a PIN and usage access, and makes the device report a Xiaomi build, before start-up
        // runs.
        AppLockManager.setPin("1234");
        Flow.setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowBuild.setManufacturer("Xiaomi");
        ((AppOpsManager) Flow.context().getSystemService(Context.APP_OPS_SERVICE)).setMode(10021, android.os.Process.myUid(), "syrorel.galleryapplock", AppOpsManager.MODE_IGNORED);
        PermissionCheckerActivity p = Flow.next(Robolectric.setupActivity(StartUpActivity.class), PermissionCheckerActivity.class);
        String s = Flow.screen(p);
        assertTrue(s.contains("Display over other apps") && s.contains("Accessibility service") && s.contains("MIUI"));
        int[] cards = {R.id.enable_permission_overlay_cardview, R.id.enable_permission_accesibility_cardview, R.id.enable_permission_mi_cardview};
        String[] screens = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_ACCESSIBILITY_SETTINGS, "miui.intent.action.APP_PERM_EDITOR"};
        // The three cards must open their screens in this order: overlay, accessibility, MIUI.
        for (int k = 0; k < 3; k++) {
            p.findViewById(cards[k]).performClick();
            assertEquals(screens[k], shadowOf(p).getNextStartedActivity().getAction());
        }
        // After the last card, the checker activity is finishing.
        assertTrue(p.isFinishing());
    }

    // job 2: app list tabs, lock/unlock by tap, recommended-apps dialog once, back button
    @Test
    public void appListLocksAndUnlocks() {
        install("com.whatsapp", "WhatsApp");
        install("com.example.notes", "Notes");
        HomeActivity home = Flow.home();
        Flow.tap(home, "Lock apps");
        MainActivity2 list = Flow.next(home, MainActivity2.class);
        // The recommended-apps dialog shows on the first visit; Ok locks WhatsApp and shows a
        // toast.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Flow.tap(d.getWindow().getDecorView(), "Ok");
        assertTrue(AppLockManager.isLocked("com.whatsapp"));
        assertEquals("Recommended apps locked", ShadowToast.getTextOfLatestToast());
        assertTrue(Flow.screen(list).endsWith("Notes | Unlocked | WhatsApp | Locked"));
        // Pressing an app row toggles its lock, so Notes becomes locked and the Locked apps tab
        // lists both apps.
        press(list, "Notes");
        press(list, "Locked apps");
        assertTrue(Flow.screen(list).endsWith("Locked apps | Notes | Locked | WhatsApp | Locked"));
        // WhatsApp is then unlocked, and the All apps tab reflects both changes.
        press(list, "WhatsApp");
        press(list, "All apps");
        assertTrue(Flow.screen(list).endsWith("Notes | Locked | WhatsApp | Unlocked"));
        Flow.tap(list, "Back");
        assertTrue(list.isFinishing());
        Flow.tap(home, "Lock apps");
        Flow.next(home, MainActivity2.class);
        // The second visit shows no new dialog, because the latest dialog is still the first one.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    // job 4: settings: the lock switch (nothing covered when off) and the lock type (reset entries: jobs 5, 6)
    @Test
    public void settingsSwitchAndLockType() {
        SettingActivity set = settings();
        Switch sw = set.findViewById(R.id.mySwitch);
        assertTrue(sw.isChecked());
        // Turning the switch off disables locking, so opening a locked app brings up no overlay.
        press(set, "App lock on");
        assertFalse(sw.isChecked() || AppLockManager.isLockEnabled());
        AppLockManager.lockApp("com.example.mail");
        ForegroundMonitor m = Robolectric.setupService(ForegroundMonitor.class);
        assertNull(LockOverlayTest.open(m, "com.example.mail"));
        sw.performClick();
        assertTrue(sw.isChecked() && AppLockManager.isLockEnabled());
        press(set, "Pattern lock");
        assertEquals("pattern_lock", AppLockManager.getLockType());
        // The checkmark follows the chosen lock type in the screen text.
        assertTrue(Flow.screen(set).contains("PIN lock | Pattern lock | ✓"));
        press(set, "PIN lock");
        assertEquals("pin_lock", AppLockManager.getLockType());
        assertTrue(Flow.screen(set).contains("PIN lock | ✓ | Pattern lock"));
    }

    // job 7: a new package opens the lock prompt with its name; "Yes" locks it, "No" leaves it
    @Test
    public void newAppPrompt() {
        Application app = (Application) Flow.context();
        String[][] apps = {{"com.example.chat", "Chat", "Yes"}, {"com.example.game", "Game", "No"}};
        for (String[] a : apps) {
            install(a[0], a[1]);
            added(a[0], false);
            // The dialog activity is built from the intent the receiver started, the same way the
            // system would launch it.
            Activity dialog = Robolectric.buildActivity(NewAppInstalledDialogActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The prompt shows the app's label followed by " ?".
            assertNotNull(Flow.find(d, a[1] + " ?"));
            Flow.tap(d, a[2]);
            assertTrue(dialog.isFinishing());
        }
        assertTrue(AppLockManager.isLocked("com.example.chat"));
        assertFalse(AppLockManager.isLocked("com.example.game"));
        // The latest toast comes from locking Chat, since answering "No" for Game shows none after
        // it.
        assertEquals("Chat is locked", ShadowToast.getTextOfLatestToast());
        // A replacing install, which is an update, starts no prompt.
        added("com.example.game", true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // job 8: the prevent-uninstall toggle asks for device admin, then gives it up
    @Test
    public void preventUninstallToggle() {
        HomeActivity home = Flow.home();
        press(home, "Prevent uninstall");
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, i.getAction());
        ComponentName admin = new ComponentName(Flow.context(), DeviceAdminHelper.class);
        assertEquals(admin, i.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Enabling the toggle also locks the package installer.
        assertTrue(AppLockManager.isLocked("com.android.packageinstaller"));
        DevicePolicyManager dpm = (DevicePolicyManager) Flow.context().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The shadow marks the admin active, as if the user had approved it.
        shadowOf(dpm).setActiveAdmin(admin);
        // A fresh home screen reads the admin state into the switch.
        home = Flow.home();
        assertTrue(((Switch) home.findViewById(R.id.home_prevent_uninstall)).isChecked());
        press(home, "Prevent uninstall");
        // Turning the toggle off removes the admin and unlocks the installer.
        assertFalse(dpm.isAdminActive(admin) || AppLockManager.isLocked("com.android.packageinstaller"));
    }

    // job 9: the theme list marks the current theme; a pick stores it, restarts, and the app list uses its accent
    @Test
    public void themePick() {
        HomeActivity home = Flow.home();
        // The current theme's row shows "Selected", while the other rows show "Select".
        assertNotNull(Flow.find(row(home, "Kiwi"), "Selected"));
        Flow.tap(row(home, "Unchosen"), "Select");
        assertEquals("unchosenTheme", AppLockManager.getTheme());
        // Picking a theme restarts the app at the start-up screen with a cleared task and finishes
        // the home screen.
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && home.isFinishing());
        home = Flow.home();
        assertNotNull(Flow.find(row(home, "Unchosen"), "Selected"));
        assertNotNull(Flow.find(row(home, "Kiwi"), "Select"));
        Flow.tap(home, "Lock apps");
        MainActivity2 list = Flow.next(home, MainActivity2.class);
        press(list, "All apps");
        // The All apps tab text takes the new theme's accent colour.
        assertEquals(Color.parseColor("#FF5722"), ((TextView) list.findViewById(R.id.filter_tab_allapps_text)).getCurrentTextColor());
    }
}
