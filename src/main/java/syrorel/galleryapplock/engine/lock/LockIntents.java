/*
 * Holds the one Intent that starts and stops LockService, shared by ForegroundMonitor and
 * LockService.
 */
package syrorel.galleryapplock.engine.lock;

import android.content.Intent;

import syrorel.galleryapplock.AppContext;

public class LockIntents {
    /**
     * This is built when the class first loads, so AppContext.context must already be set by then.
     */
    public static Intent lockServiceIntent = new Intent(AppContext.context, LockService.class);
}
