// Stand-in for the pull-to-refresh library's PullToRefreshScrollView: a PullToRefreshBase
// around an app.cover.OverScrollScrollView. The app only names the type.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.Orientation;
import app.cover.OverScrollScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.VERTICAL);
		refreshableView = new OverScrollScrollView(this, context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
