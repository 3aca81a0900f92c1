/*
 * Asks for a new unlock pattern twice and returns it when both drawings match. Each finished
 * drawing arrives in onPatternDetected as a list of cells and is turned into a digit string. That
 * string moves a small state machine held in firstPattern: empty, then holding the first drawing,
 * then either done or back to empty on a mismatch. The view is cleared after every drawing, and
 * the other listener callbacks do nothing.
 */
package syrorel.galleryapplock.locksystem.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.locksystem.lockpattern.widget.LockPatternView;
import syrorel.galleryapplock.locksystem.lockpattern.widget.PatternUtils;

/** Creates a pattern: draw it, draw it again; the result holds it in EXTRA_PATTERN as a char[]. */
public class LockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
    public static final String ACTION_CREATE_PATTERN = "syrorel.galleryapplock.action.CREATE_PATTERN";
    public static final String EXTRA_PATTERN = "syrorel.galleryapplock.extra.PATTERN";

    private TextView message;
    private LockPatternView patternView;
    /**
     * Null until a valid first drawing, and reset to null on a mismatch.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        message = (TextView) findViewById(R.id.lock_pattern_activity_message);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern_activity_view);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String drawn = PatternUtils.patternToString(pattern);
        // A too-short drawing does not reset firstPattern, so after a good first drawing a short
        // second one just asks again.
        if (pattern.size() < 4) {
            message.setText(R.string.pattern_too_short);
        } else if (firstPattern == null) {
            firstPattern = drawn;
            message.setText(R.string.draw_pattern_again);
        } else if (firstPattern.equals(drawn)) {
            // Example: the top row and then the centre give "1235", which is returned as the chars
            // '1', '2', '3', '5'.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, drawn.toCharArray()));
            finish();
        } else {
            // A mismatch starts over from the first drawing.
            firstPattern = null;
            message.setText(R.string.patterns_do_not_match);
        }
        // Runs on every path, including finish, so the grid is empty for the next drawing.
        patternView.clearPattern();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }
}
