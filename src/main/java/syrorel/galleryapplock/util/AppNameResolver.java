/*
 * Reads the current screen orientation as an activity orientation value, and restarts the app at
 * its start-up screen.
 */
package syrorel.galleryapplock.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import syrorel.galleryapplock.AppContext;
import syrorel.galleryapplock.activities.StartUpActivity;

public class AppNameResolver {
    // the current orientation, for the lock overlay
    public static int getScreenOrientation() {
        // Any value other than landscape, including undefined, maps to portrait.
        return AppContext.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static void restartApp(Activity activity) {
        // Clearing the task drops every open activity, so the start-up screen runs on a fresh
        // stack.
        activity.startActivity(new Intent(activity, StartUpActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Finishes the calling activity as well.
        activity.finish();
    }
}
