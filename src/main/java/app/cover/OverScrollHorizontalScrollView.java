/*
 * Horizontal scroll view that lets the platform handle each over-scroll, then reports it to
 * OverScrollHelper with the owner and the widest scroll offset its content allows.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

public final class OverScrollHorizontalScrollView extends HorizontalScrollView {
	final PullToRefreshHorizontalScrollView owner;

	public OverScrollHorizontalScrollView(
			PullToRefreshHorizontalScrollView owner, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;

	}

	@Override
	protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		final boolean returnValue = super.overScrollBy(deltaX, deltaY,
				scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
		// Range is how far the first child sticks out past the padded width: a child 1500 wide in
		// a view 1080 wide with 20 padding per side gives 1500 - 1040 = 460; a narrower child or
		// no child gives 0.
		OverScrollHelper.overScrollInRange(owner, deltaX, scrollX, deltaY, scrollY,
				getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
						- (getWidth() - getPaddingLeft() - getPaddingRight()))
						: 0, isTouchEvent);

		return returnValue;
	}
}
