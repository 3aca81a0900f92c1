/*
 * Launcher with no layout of its own. Each resume opens the first unmet step, and only the final
 * branch finishes this activity, so returning from the PIN or usage-access screens runs the check
 * again. With a PIN saved but no usage access, it opens system settings; after the user grants
 * access and returns, it moves on and closes.
 */
package syrorel.galleryapplock.activities;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.permissions.PermissionChecks;

// The launcher: PIN first, then usage access, then PermissionCheckerActivity; re-checked on return
public class StartUpActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (AppLockManager.getPin() == null) {
            startActivity(new Intent(this, ResetPINActivity.class));
        } else if (!PermissionChecks.hasUsageStatsPermission(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } else {
            startActivity(new Intent(this, PermissionCheckerActivity.class));
            finish();
        }
    }
}
