// Stand-in for the pull-to-refresh library's PullToRefreshGridView: a PullToRefreshBase around
// an app.cover.OverScrollGridView. The app only names the type.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.Orientation;
import app.cover.OverScrollGridView;

public class PullToRefreshGridView extends PullToRefreshBase {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.VERTICAL);
		refreshableView = new OverScrollGridView(this, context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
