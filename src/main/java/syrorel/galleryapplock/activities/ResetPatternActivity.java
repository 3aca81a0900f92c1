/*
 * Opens the pattern-creation screen as soon as it starts. A confirmed result is stored under
 * LockKeys.patternKey, and the screen finishes whatever the result.
 */
package syrorel.galleryapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import syrorel.galleryapplock.locksystem.lockpattern.LockPatternActivity;
import syrorel.galleryapplock.data.LockKeys;
import syrorel.galleryapplock.data.PatternStore;

public class ResetPatternActivity extends Activity {
    private String pattern = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to startActivityForResult in onCreate.
        switch (requestCode) {
            case 1:
                // On cancel the stored pattern is left unchanged.
                if (resultCode == RESULT_OK) {
                    // The pattern arrives as a char array extra and is stored as a String.
                    this.pattern = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
                    PatternStore.putString(LockKeys.patternKey, this.pattern);
                }
                break;
        }
        // Runs for every request code and result, so this screen never stays visible.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternActivity.class);
        startActivityForResult(intent, 1);
    }
}
