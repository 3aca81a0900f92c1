/*
 * Draws a full-screen overlay window over a locked app and removes it once the correct pattern or
 * PIN is entered. onCreate picks the layout from the stored lock type and wires the input
 * listener. It adds the view to the WindowManager only when the overlay and usage-stats
 * permissions are granted and the lock is not suspended. On a match, dismissLock removes the
 * overlay and an applocker.unlocked broadcast reports AppState.lockedApp. Later starts of the
 * running service only reach onStartCommand, which refreshes the app icon and name shown. Stopping
 * the service runs onDestroy, which also removes the overlay.
 */
package syrorel.galleryapplock.engine.lock;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.AppState;
import syrorel.galleryapplock.apps.AppInfo;
import syrorel.galleryapplock.activities.ResetPatternActivity;
import syrorel.galleryapplock.activities.StartUpActivity;
import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.data.LockKeys;
import syrorel.galleryapplock.data.PatternStore;
import syrorel.galleryapplock.permissions.PermissionChecks;
import syrorel.galleryapplock.util.AppNameResolver;
import syrorel.galleryapplock.locksystem.lockpattern.widget.LockPatternView;
import syrorel.galleryapplock.locksystem.lockpattern.widget.PatternUtils;
import syrorel.galleryapplock.locksystem.pin.PinView;

public class LockService extends Service {

    private WindowManager windowManager;
    /**
     * The inflated overlay. It stays null when the lock is disabled or the lock type matches no
     * case.
     */
    private View rootView;
    /**
     * Set only for the pattern layout; onStartCommand uses a non-null value to know the pattern
     * screen is showing.
     */
    private LockPatternView patternView;

    private PinView pinView;
    /**
     * The package whose icon and name the overlay shows.
     */
    private String lockedPackage = "";
    WindowManager.LayoutParams layoutParams;

    /**
     * Needs patternView to be set, so it is called only from the pattern_lock branch after the
     * view is found.
     */
    private void applyPreferences() {
        patternView.setInStealthMode(PatternStore.getBoolean(LockKeys.stealthModeKey, false)); //stealth mode on or off?
        patternView.setTactileFeedbackEnabled(PatternStore.getBoolean(LockKeys.tactileFeedbackKey, true)); //true if vibrate when user is inputting patterns. otherwise false
    }

    /**
     * Called on a correct entry and again from onDestroy, which stopping the service triggers.
     * removeView on a view that is not attached throws, for example on that second pass or when
     * the overlay was never added, and the catch absorbs it.
     */
    private void dismissLock() {
        try{
            stopSelf();
            stopService(LockIntents.lockServiceIntent);
            windowManager.removeView(rootView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternCleared() {
        }

        // The drawn cells are turned into a string and compared with the stored pattern string.
        // "none" is the fallback when nothing is stored.
        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            //when user input complete, check password
            if (PatternStore.getString(LockKeys.patternKey, "none").equals(
                    PatternUtils.patternToString(pattern))) {
                // The overlay is removed first, then listeners are told which app was unlocked.
                dismissLock();
                broadcastUnlocked();
            } else {
                try {
                    // A wrong pattern makes the app info block swing for 500 ms, then the grid is
                    // cleared for another try.
                    YoYo.with(Techniques.Swing).duration(500L).playOn(rootView.findViewById(R.id.lock_pattern_app_info_layout));
                } catch (Exception e) {
                    //a failed shake animation is ignored
                }
                patternView.clearPattern();
            }
        }

    };

    /**
     * Reports AppState.lockedApp, which ForegroundMonitor set, not lockedPackage, and copies it
     * into AppState.unlockedApp.
     */
    private void broadcastUnlocked(){
        Intent unlockedIntent = new Intent("applocker.unlocked");
        unlockedIntent.putExtra("unlocked_app", AppState.lockedApp);
        AppState.unlockedApp = AppState.lockedApp;
        sendBroadcast(unlockedIntent);
    }

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
            patternListener.onPatternCleared();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopForeground(true);
        // onCreate receives no intent, so the package is read from the shared intent;
        // onStartCommand then reads it again from the intent it is given.
        lockedPackage = LockIntents.lockServiceIntent.getStringExtra("locked_app");

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The window fills the screen, so touches land on the overlay and not on the app below.
        // FLAG_NOT_FOCUSABLE keeps key events going to the window beneath.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.screenOrientation = AppNameResolver.getScreenOrientation();

        // When locking is disabled, nothing is inflated and no window is added.
        if(AppLockManager.isLockEnabled()) {
            //set xml depending on lock method
            switch (AppLockManager.getLockType()) {
                case "pattern_lock":
                    rootView = View.inflate(getBaseContext(), R.layout.lock_pattern_layout, null);
                    rootView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.material_drawer_dark_background));
                    patternView = (LockPatternView) rootView.findViewById(R.id.lock_pattern);
                    patternView.setOnPatternListener(patternListener);

                    //set app info
                    ImageView lockedAppIcon = (ImageView) rootView.findViewById(R.id.lock_pattern_app_icon);
                    lockedAppIcon.setImageDrawable(AppInfo.getAppIcon(lockedPackage));
                    TextView lockedAppName = (TextView) rootView.findViewById(R.id.lock_pattern_app_name);
                    lockedAppName.setText(AppInfo.getAppName(lockedPackage));
                    //set forgot pattern listener
                    TextView forgotPatternText = (TextView) rootView.findViewById(R.id.pattern_forget_pattern_text);
                    forgotPatternText.setVisibility(View.VISIBLE);
                    forgotPatternText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The lock type is switched to pin_lock, the home screen is opened,
                            // ResetPatternActivity starts after 1 s, and pattern_lock comes back
                            // after 2.5 s. A LockService created in that window reads pin_lock and
                            // shows the PIN screen. This happens, for example, when
                            // ResetPatternActivity brings this app's package to the front, which
                            // ForegroundMonitor always locks.
                            AppLockManager.setLockType("pin_lock");

                            Intent launchHome = new Intent(Intent.ACTION_MAIN);
                            launchHome.addCategory(Intent.CATEGORY_HOME);
                            launchHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchHome);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(getApplicationContext(), ResetPatternActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }, 1000);

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    AppLockManager.setLockType("pattern_lock");
                                }
                            }, 2500);
                        }
                    });
                    // Runs only after patternView is assigned, since it writes to that view.
                    applyPreferences();
                    break;
                case "pin_lock":
                    rootView = View.inflate(getBaseContext(), R.layout.pin_layout, null);
                    rootView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.material_drawer_dark_background));
                    pinView = (PinView) rootView.findViewById(R.id.pinview);
                    pinView.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
                        @Override
                        public void onPINEntered(String pin) {
                            String correctPin = AppLockManager.getPin();
                            // Input is checked only once it is as long as the stored PIN. With
                            // "1234" stored, "123" does nothing, "1235" clears the field and
                            // "1234" unlocks.
                            if(correctPin.length() == pin.length()){
                                if(pin.equals(correctPin)){
                                    dismissLock();
                                    broadcastUnlocked();
                                }else{
                                    pinView.clearPin();
                                }
                            }
                        }
                    });

                    break;

            }


            // If either permission is missing, the user is sent to StartUpActivity instead of
            // seeing the overlay. If the lock is suspended, skipNextLock is called and no view is
            // added.
            if (PermissionChecks.hasOverlayPermission(this) && PermissionChecks.hasUsageStatsPermission(this)) {
                if(AppLockManager.isLockSuspended()) {
                    AppLockManager.skipNextLock();
                } else{
                    windowManager.addView(rootView, layoutParams);
                }
            } else {
                startActivity(new Intent(this, StartUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reached when ForegroundMonitor stops the service for an unlocked app; this removes the
        // overlay.
        dismissLock();
        Log.w("lockService", "onDestroy");
    }


    @Override
    @SuppressLint("InlinedApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the overlay is up comes from the locked app opened last: show its info.
        lockedPackage = intent.getStringExtra("locked_app");
        // Only the pattern layout has the icon and name views refreshed here; the PIN layout keeps
        // what it showed before.
        if (patternView != null) {
            ((ImageView) rootView.findViewById(R.id.lock_pattern_app_icon)).setImageDrawable(AppInfo.getAppIcon(lockedPackage));
            ((TextView) rootView.findViewById(R.id.lock_pattern_app_name)).setText(AppInfo.getAppName(lockedPackage));
        }
        // The service is not recreated after the system kills it; a new one starts only on the
        // next locked launch.
        return Service.START_NOT_STICKY;
    }
}
