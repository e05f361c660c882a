package app.cover;

import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Called by the OverScroll* views from overScrollBy. A touch that pulls the refreshable view
 * past its end (along the pull orientation) is handed to the owner, which starts a load when
 * its mode shows the footer.
 */
public final class OverScrollHelper {

	private OverScrollHelper() {
	}

	/** For views that report over-scroll only past their edges (lists, grids): range 0. */
	public static void overScroll(PullToRefreshBase view, int deltaX, int scrollX,
			int deltaY, int scrollY, boolean isTouchEvent) {
		overScrollScaled(view, deltaX, scrollX, deltaY, scrollY, 0, 0, 1.0F, isTouchEvent);
	}

	/** For views that scroll inside a range (scroll views): past the end means past the range. */
	public static void overScrollInRange(PullToRefreshBase view, int deltaX, int scrollX,
			int deltaY, int scrollY, int scrollRange, boolean isTouchEvent) {
		overScrollScaled(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, 1.0F,
				isTouchEvent);
	}

	/**
	 * scrollRange is how far the content can scroll; an overshoot of at most fuzzyThreshold
	 * pixels still counts as inside (rounding); the overshoot is multiplied by scaleFactor
	 * before the owner shifts its content by it.
	 */
	public static void overScrollScaled(PullToRefreshBase view, int deltaX, int scrollX,
			int deltaY, int scrollY, int scrollRange, int fuzzyThreshold,
			float scaleFactor, boolean isTouchEvent) {
		if (!isTouchEvent) {
			return; // 只处理手指拖动, 惯性滑动不触发
		}
		int delta;
		int scroll;
		if (view.getOrientation() == LinearLayout.HORIZONTAL) {
			delta = deltaX;
			scroll = scrollX;
		} else {
			delta = deltaY;
			scroll = scrollY;
		}
		int overshoot = scroll + delta - scrollRange;
		if (overshoot > fuzzyThreshold) {
			view.onPulledPastEnd(Math.round(overshoot * scaleFactor));
		}
	}
}
