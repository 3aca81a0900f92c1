/*
 * Shows a yes/no dialog asking whether to lock the app named in the "packageName" intent extra.
 * Choosing yes locks it through AppLockManager and shows a toast, and every exit path finishes the
 * activity, so only the dialog is ever seen.
 */
package syrorel.galleryapplock.engine.newappnotify;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.apps.AppInfo;
import syrorel.galleryapplock.data.AppLockManager;

public class NewAppInstalledDialogActivity extends AppCompatActivity {
    /**
     * Kept so the anonymous click listener can hand this activity to the toast as its context.
     */
    Activity hostActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;

        // Filled by the install receiver; the label shown in the dialog is looked up from this
        // package name through AppInfo.
        final String packageName = getIntent().getStringExtra("packageName");
        final String appName = AppInfo.getAppName(packageName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_lock_app))
                .setMessage(appName + " ?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AppLockManager.lockApp(packageName);
                        // The app name is joined straight to the localized suffix with no
                        // separator added here.
                        Toast.makeText(hostActivity, appName + getString(R.string.x_app_locked), Toast.LENGTH_SHORT).show();
                        // Finishes the activity as well as closing the dialog, so no blank
                        // activity is left open.
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
        builder.create().show();
    }
}
