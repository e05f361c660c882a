/*
 * Grid view that lets the platform process each over-scroll, then passes the deltas, scroll
 * offsets and touch flag to OverScrollHelper along with its pull-to-refresh owner.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public final class OverScrollGridView extends InternalGridView {
	/**
	 * Hides the inherited owner field; both receive the same constructor argument.
	 */
	final PullToRefreshGridView owner;

	public OverScrollGridView(PullToRefreshGridView owner, Context context,
			AttributeSet attrs) {
		super(owner, context, attrs);
		this.owner = owner;
	}

	@Override
	protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// The platform result is returned as is after the helper call.
		final boolean returnValue = super.overScrollBy(deltaX, deltaY,
				scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
		OverScrollHelper.overScroll(owner, deltaX, scrollX, deltaY, scrollY,
				isTouchEvent);

		return returnValue;
	}
}
