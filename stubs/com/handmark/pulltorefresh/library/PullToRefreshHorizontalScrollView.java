// Stand-in for the pull-to-refresh library's PullToRefreshHorizontalScrollView: a
// horizontal PullToRefreshBase around an app.cover.OverScrollHorizontalScrollView. The app only
// names the type.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.Orientation;
import app.cover.OverScrollHorizontalScrollView;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase {

	public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.HORIZONTAL);
		refreshableView = new OverScrollHorizontalScrollView(this, context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
