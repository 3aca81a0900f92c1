/*
 * A grid view that lays out a given number of equal columns across the full screen width.
 */
package syrorel.galleryapplock.encript.files.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.GridView;

public class BGridView extends GridView {

	public BGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the column count and spacing, returns the width of one cell in px. */
	public int measureColumns(WindowManager wm, int columns, int spacingDp) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Converts dp to pixels by multiplying by the density, then truncates.
		int spacing = (int) (spacingDp * dm.density);
		setNumColumns(columns);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		// The gaps are taken from the width before dividing. At density 3, a 1080 px screen with 3
		// columns and 4 dp spacing gives 12 px gaps and (1080 - 24) / 3 = 352 px per cell. The
		// view's padding is not subtracted.
		return (dm.widthPixels - spacing * (columns - 1)) / columns;
	}
}
