/*
 * Web view that lets the platform process each over-scroll, then reports it to OverScrollHelper's
 * scaled variant with the owner and the page's scrollable range in pixels.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public final class OverScrollWebView extends WebView {
	final PullToRefreshWebView owner;

	public OverScrollWebView(PullToRefreshWebView owner, Context context,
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
		// Range is the content height times the zoom scale, floored, minus the padded view height,
		// never below 0: content 1000 at scale 1.5 gives 1500, and a 1200-high view without
		// padding leaves 300. It reads the owner's refreshable view, not this one.
		OverScrollHelper.overScrollScaled(owner, deltaX, scrollX, deltaY, scrollY,
				(int) Math.max(
						0,
						FloatMath.floor(((WebView) owner.getRefreshableView()).getContentHeight()
								* ((WebView) owner.getRefreshableView()).getScale())
								- (getHeight() - getPaddingBottom() - getPaddingTop())),
				2, 1.5F, isTouchEvent);

		return returnValue;
	}
}
