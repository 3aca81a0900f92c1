/*
 * A view pager that swallows IllegalArgumentException while deciding whether to take a touch.
 */
package syrorel.galleryapplock.encript.files.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture with the child view instead of letting the exception
		// escape the touch dispatch.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// PhotoView zooming can leave the pager a stale pointer index
			return false;
		}
	}
}
