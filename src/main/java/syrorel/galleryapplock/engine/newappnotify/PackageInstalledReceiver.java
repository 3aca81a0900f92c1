/*
 * Reacts to package-install broadcasts. A package that AppLockManager marked to launch on install
 * is started right away. Any other fresh install that is not already locked opens the lock prompt
 * activity, but only while prompts are enabled. Updates, where EXTRA_REPLACING is true, trigger
 * neither path.
 */
package syrorel.galleryapplock.engine.newappnotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import syrorel.galleryapplock.data.AppLockManager;

public class PackageInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data is a package: URI, so its scheme-specific part is the bare name, e.g.
        // package:com.example.app gives com.example.app.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        // Defaults to false, so a broadcast without the extra counts as a fresh install.
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        //launch this package right after it has been freshly installed
        if (packageName.equals(AppLockManager.getPackageToLaunchOnInstall()) && !isReplacing) {
            Intent launchintent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launcher activity yields null and is skipped without error.
            if (launchintent != null) {
                // NEW_TASK is needed because a receiver's context is not an activity.
                launchintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchintent);
            }
        } else {
            //otherwise offer to lock a newly installed app
            boolean isAppAlreadyLocked = AppLockManager.isLocked(packageName);
            if (!isAppAlreadyLocked && !isReplacing && AppLockManager.isNewAppPromptEnabled()) {
                // Recorded before the activity starts, so it counts even if the dialog is never
                // answered.
                AppLockManager.markNewAppPromptShown();
                //create dialog if an app installed
                context.startActivity(new Intent(context, NewAppInstalledDialogActivity.class)
                        .putExtra("packageName", packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
