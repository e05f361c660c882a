// Stand-in for the pull-to-refresh library's PullToRefreshWebView: a PullToRefreshBase around
// an app.cover.OverScrollWebView whose page-load progress (app.cover.ProgressListenerClient)
// ends the refresh. The app only names the type.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.cover.Orientation;
import app.cover.OverScrollWebView;
import app.cover.ProgressListenerClient;

public class PullToRefreshWebView extends PullToRefreshBase {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs, Orientation.VERTICAL);
		OverScrollWebView web = new OverScrollWebView(this, context, attrs);
		web.setWebChromeClient(new ProgressListenerClient(this));
		refreshableView = web;
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
