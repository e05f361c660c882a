// Stand-in for the pull-to-refresh library's PullToRefreshExpandableListView: a
// PullToRefreshBase around an app.cover.OverScrollExpandableListView. The app only names the type.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.Orientation;
import app.cover.OverScrollExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.VERTICAL);
		refreshableView = new OverScrollExpandableListView(this, context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
