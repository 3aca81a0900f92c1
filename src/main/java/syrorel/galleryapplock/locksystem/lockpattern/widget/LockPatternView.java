/*
 * Draws a 3x3 dot grid and turns a finger drag into an ordered list of distinct cells.
 * onTouchEvent tracks the finger and adds cells through hit as the finger passes near their
 * centres. It reports the start, each added cell and the finished pattern to the listener, passing
 * lists as copies of the internal one. onDraw paints the joined path, a line to the finger while
 * dragging, and the dots, drawing selected ones larger. Stealth mode hides the path and the
 * selection but still records cells.
 */
package syrorel.galleryapplock.locksystem.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid of dots joined by the finger into a pattern. Light colours: it sits on dark screens. */
public class LockPatternView extends View {

    /**
     * A fixed set of nine shared cells, so list contains and equality work by identity.
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];
        final int row, column;

        static {
            for (int r = 0; r < 3; r++)
                for (int c = 0; c < 3; c++) CELLS[r][c] = new Cell(r, c);
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must be 0 to 2; other values throw from the array lookup.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int DOT = 0xFFE0E0E0, PATH = 0xFF4FC3F7;
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * drawing is true from a down event until up or cancel, and cells are added only while it is
     * true.
     */
    private boolean stealth, tactile, drawing;
    /**
     * The last touch point, used for the line from the last cell to the finger.
     */
    private float fingerX, fingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setInStealthMode(boolean stealth) {
        this.stealth = stealth;
    }

    public void setTactileFeedbackEnabled(boolean tactile) {
        this.tactile = tactile;
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
    }

    private float cellW() {
        // Each cell is a third of the padded area, and x and y place a cell at the centre of its
        // third.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellH() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float x(Cell c) {
        // Example: in a 300 px wide view with no padding, column 2 is at 100 * 2.5 = 250.
        return getPaddingLeft() + cellW() * (c.column + .5f);
    }

    private float y(Cell c) {
        return getPaddingTop() + cellH() * (c.row + .5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the smaller cell side: 100 px cells give dots of radius 10, a 5 px
        // line, and selected dots of radius 15.
        float r = Math.min(cellW(), cellH()) / 10;
        paint.setStrokeWidth(r / 2);
        paint.setColor(PATH);
        // Lines join the cells in selection order; stealth mode skips them.
        for (int i = 1; !stealth && i < pattern.size(); i++)
            canvas.drawLine(x(pattern.get(i - 1)), y(pattern.get(i - 1)), x(pattern.get(i)), y(pattern.get(i)), paint);
        if (!stealth && drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(x(last), y(last), fingerX, fingerY, paint);
        }
        for (Cell[] row : Cell.CELLS)
            for (Cell c : row) {
                // In stealth mode every dot is drawn unselected.
                boolean on = !stealth && pattern.contains(c);
                paint.setColor(on ? PATH : DOT);
                canvas.drawCircle(x(c), y(c), on ? r * 1.5f : r, paint);
            }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        fingerX = event.getX();
        fingerY = event.getY();
        // A cancel clears the drawing without telling the listener.
        if (action == MotionEvent.ACTION_CANCEL) {
            clearPattern();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new touch starts a fresh pattern, dropping any pattern left on screen.
            pattern.clear();
            drawing = true;
            if (listener != null) listener.onPatternStart();
        }
        if (drawing) {
            // Batched move samples are tested before the current point, so a quick swipe still
            // picks up cells it passed between events.
            for (int i = 0; i < event.getHistorySize(); i++) hit(event.getHistoricalX(i), event.getHistoricalY(i));
            hit(fingerX, fingerY);
        }
        if (action == MotionEvent.ACTION_UP && drawing) {
            drawing = false;
            // A drag that touched no cell reports nothing. The listener gets a copy, so it cannot
            // change the view's list.
            if (!pattern.isEmpty() && listener != null) listener.onPatternDetected(new ArrayList<>(pattern));
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming here.
        return true;
    }

    // adds the cell whose centre is within a third of a cell of (x, y), if it is not in the pattern yet
    private void hit(float px, float py) {
        // The hit radius is a third of the smaller cell side, 33 px for 100 px cells. Centres are
        // a full cell apart, so one point reaches at most one cell.
        for (Cell[] row : Cell.CELLS)
            for (Cell c : row)
                if (!pattern.contains(c) && Math.hypot(px - x(c), py - y(c)) < Math.min(cellW(), cellH()) / 3) {
                    pattern.add(c);
                    // Vibrates only when tactile feedback was turned on.
                    if (tactile) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    if (listener != null) listener.onPatternCellAdded(new ArrayList<>(pattern));
                }
    }
}
