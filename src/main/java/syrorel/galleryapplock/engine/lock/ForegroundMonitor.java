/*
 * Watches window changes reported by the accessibility framework and decides, for each app that
 * comes to the front, whether the lock overlay service should run. onAccessibilityEvent skips
 * repeats, system UI, launcher frame windows and this app's own ad screen. For a real switch it
 * sends an applocker.launched broadcast and calls handleLaunch, which starts or stops LockService
 * through the shared intent in LockIntents. The lastPackage field carries state between events,
 * and the second if-chain at the end decides whether the current package becomes that value.
 * currentPackage and currentClass are static, so other code can read the window seen last.
 */
package syrorel.galleryapplock.engine.lock;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import syrorel.galleryapplock.AppContext;
import syrorel.galleryapplock.AppState;
import syrorel.galleryapplock.data.AppLockManager;

public class ForegroundMonitor extends AccessibilityService{

    /**
     * Substrings that, together with a FrameLayout class name, mark a window as a launcher surface
     * such as a folder rather than a real app switch.
     */
    private String[] launcherKeywords = {"launcher"};
    public static String currentPackage, currentClass;
    /**
     * Starting at "NONE" means the first real package always differs and gets processed.
     */
    private String lastPackage = "NONE";

    /**
     * The service intent is the single static instance from LockIntents, so the locked_app extra
     * written here is the one LockService reads in onCreate and onStartCommand. This app's own
     * package is always treated as locked. Any other unlocked package stops the service, whose
     * onDestroy removes the overlay.
     */
    private void handleLaunch(String packageName) {
        Log.i("applock","launch broadcast taken: " + packageName);
        Intent lockServiceIntent = LockIntents.lockServiceIntent;

        if(AppLockManager.isLocked(packageName) || packageName.equals("syrorel.galleryapplock"))
        {
            Log.i("applock", "locked app detected: " + packageName);
            lockServiceIntent.putExtra("locked_app", packageName);
            AppContext.context.startService(lockServiceIntent);
            // AppState.lockedApp is the value broadcastUnlocked in LockService later reports as
            // unlocked_app.
            AppState.lockedApp = packageName;
        }else{
            AppContext.context.stopService(lockServiceIntent);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        //이벤트 핸들러
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){ //변경이 일어날때만 작동되게만들기
            Log.d("activitytest","onAccessibilityEvent with window state changed");
            try{
                currentPackage = event.getPackageName().toString(); //현재앱의 패키지명 가져오기
                currentClass = event.getClassName().toString();
                Log.d("switched package",currentPackage);
                Log.d("switched class",currentClass);

                // A repeat of lastPackage, the "android" package or system UI does nothing here,
                // so moving between screens of one app or pulling down the status bar does not
                // bring the lock back.
                if(currentPackage == null || currentPackage.isEmpty() || currentPackage.equals(lastPackage)
                        || currentPackage.equals("android") || currentPackage.equals("com.android.systemui")){
                    //NULL CHECK before last package check
                } else if(currentPackage.equals("com.google.android.googlequicksearchbox") && currentClass.equals("android.widget.FrameLayout")) {
                    // A FrameLayout window from the Google search app is only logged: it is not
                    // locked, and the second chain below does not store it as lastPackage.
                    Log.d("applock","Google Launcher bug fixed automatically.");
                } else if(currentPackage.equals("syrorel.galleryapplock") && currentClass.equals("com.google.android.gms.ads.AdActivity")){
                    // This app's own ad activity must not get the lock drawn over it, so
                    // skipNextLock is called instead of handleLaunch.
                    Log.d("applock","Do not lock adview.");
                    AppLockManager.skipNextLock();
                } else if(currentPackage == null || currentPackage.isEmpty() || currentPackage.equals(lastPackage)
                        || currentPackage.equals("android") || currentPackage.equals("com.android.systemui")){
                    Log.d("applock","Do not lock lock app prompt.");
                    AppLockManager.skipNextLock();
                }


                else {

                    // A package that contains a keyword and has class FrameLayout, for example
                    // "com.android.launcher3" opening a folder, counts as the launcher, and no
                    // launch is sent.
                    boolean isLauncher = false;
                    for (String keyword : launcherKeywords) {
                        if (currentPackage.contains(keyword) && currentClass.equals("android.widget.FrameLayout")) {
                            isLauncher = true;
                            break;
                        }
                    }

                    if (!isLauncher) {
                        Intent intent = new Intent();
                        // The launch broadcast goes out before handleLaunch, so listeners get
                        // launched_app even when the package is not locked.
                        intent.setAction("applocker.launched");
                        intent.putExtra("launched_app", currentPackage);
                        AppState.launchedApp = currentPackage;
                        sendBroadcast(intent);

                        handleLaunch(currentPackage);

                    } else {
                        Log.d("applock", "Launcher folder bug detected, don't switch.");
                        AppLockManager.skipNextLock();
                    }
                }

                // This chain runs after the first one and only decides what lastPackage becomes.
                // Example: going from "com.a" to a launcher FrameLayout leaves lastPackage as
                // "com.a", so returning to com.a counts as a repeat and is not locked again. Here
                // only the literal "launcher" is checked, not launcherKeywords.
                if(currentPackage == null || currentPackage.isEmpty()
                        || currentPackage.equals("android") || currentPackage.equals("com.android.systemui")){
                    //NULL CHECK before last package check
                } else if(currentPackage.equals("com.google.android.googlequicksearchbox") && currentClass.equals("android.widget.FrameLayout")){
                    Log.d("applock","Google Launcher bug fixed automatically.");
                } else if(currentPackage.contains("launcher") && currentClass.equals("android.widget.FrameLayout")){
                    //launcher folder, keep the last package
                } else{
                    lastPackage = currentPackage;
                        //set last package
                }


            }catch (Exception e){
                // Any exception while handling the event is printed and the event is dropped. If
                // it is thrown before the second chain, lastPackage stays as it was.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onInterrupt() {
        //서비스 중단시 작동
    }
}
