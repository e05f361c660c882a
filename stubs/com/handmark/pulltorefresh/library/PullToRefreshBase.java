// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh):
// a LinearLayout around one refreshable view, with the members the app calls. A touch pull past
// the end of the inner view (reported by app.cover.OverScrollHelper) starts one load while the
// mode shows the footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.cover.InternalEmptyView;
import app.cover.LoadCallback;
import app.cover.Orientation;
import app.cover.PullRefreshMode;
import app.cover.PullToRefreshState;
import app.cover.ScrollFinishedListener;
import app.cover.SmoothScrollRunnable;

public abstract class PullToRefreshBase extends LinearLayout {

	/** The refreshable view (a list, grid, scroll view or web view). */
	protected View refreshableView;

	private final Interpolator interpolator = new DecelerateInterpolator();
	private PullRefreshMode mode = PullRefreshMode.getDefault();
	private PullToRefreshState state = PullToRefreshState.RESET;
	private LoadCallback loadCallback;
	private SmoothScrollRunnable scrollBack;

	protected PullToRefreshBase(Context context, AttributeSet attrs, Orientation orientation) {
		super(context, attrs);
		setOrientation(orientation == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
	}

	/** Sets the mode: which ends of the inner view can be pulled. */
	public final void setMode(PullRefreshMode mode) {
		this.mode = mode;
	}

	/** Sets the callback that a pull past the end calls to load more. */
	public final void setLoadCallback(LoadCallback callback) {
		this.loadCallback = callback;
	}

	/** Sets the view shown when the inner view's adapter is empty. */
	public final void setEmptyView(View emptyView) {
		if (refreshableView instanceof InternalEmptyView) {
			((InternalEmptyView) refreshableView).setInternalEmptyView(emptyView);
		}
	}

	/** The interpolator of this view's smooth scrolls. */
	public final Interpolator getInterpolator() {
		return interpolator;
	}

	/** A smooth scroll has ended: the header is back in place. */
	public final void onSmoothScrollFinished() {
		scrollBack = null;
		setHeaderScroll(0);
		if (state != PullToRefreshState.REFRESHING) {
			state = PullToRefreshState.RESET;
		}
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	/** Ends a refresh: a new pull may load again, and a pulled header slides back. */
	public final void onRefreshComplete() {
		state = PullToRefreshState.RESET;
		int current = getOrientation() == HORIZONTAL ? getScrollX() : getScrollY();
		if (current != 0 && scrollBack == null) {
			scrollBack = new SmoothScrollRunnable(this, current, 0, new ScrollFinishedListener(this));
			post(scrollBack);
		}
	}

	/** Shifts the content by value pixels along the pull direction. */
	public final void setHeaderScroll(int value) {
		if (getOrientation() == HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	/**
	 * The inner view was pulled past its end by overshoot pixels with a touch. When the mode shows
	 * the footer and no load is running, the content shifts by the overshoot and the load
	 * callback runs once; onRefreshComplete() allows the next one.
	 */
	public final void onPulledPastEnd(int overshoot) {
		if (!mode.showsFooter() || state == PullToRefreshState.REFRESHING) {
			return;
		}
		state = PullToRefreshState.REFRESHING;
		if (scrollBack != null) {
			scrollBack.cancel();
			scrollBack = null;
		}
		setHeaderScroll(overshoot);
		if (loadCallback != null) {
			loadCallback.onLoad();
		}
	}
}
