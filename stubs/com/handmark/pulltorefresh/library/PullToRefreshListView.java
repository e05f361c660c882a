// Stand-in for the pull-to-refresh library's PullToRefreshListView: a PullToRefreshBase around
// an app.cover.OverScrollListView with the id android.R.id.list (so ListActivity screens find
// it) and one header row, a loading layout made by LoadingLayoutMode.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.LoadingLayout;
import app.cover.LoadingLayoutMode;
import app.cover.Orientation;
import app.cover.OverScrollListView;
import app.cover.PullRefreshMode;

public class PullToRefreshListView extends PullToRefreshBase {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.VERTICAL);
		OverScrollListView list = new OverScrollListView(this, context, attrs);
		list.setId(android.R.id.list);
		LoadingLayout header = LoadingLayoutMode.getDefault().createLoadingLayout(context,
				PullRefreshMode.PULL_FROM_START, Orientation.VERTICAL, null);
		list.addHeaderView(header, null, false);
		refreshableView = list;
		addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
