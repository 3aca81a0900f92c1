/*
 * Encodes a pattern as the digits 1 to 9 in drawing order, numbering the cells row by row.
 */
package syrorel.galleryapplock.locksystem.lockpattern.widget;

import java.util.List;

public class PatternUtils {

    /** One digit per cell, row * 3 + column + 1; "" for null. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder s = new StringBuilder();
        if (pattern != null)
            for (LockPatternView.Cell c : pattern) s.append(c.row * 3 + c.column + 1);
        return s.toString();
    }
}
