// Stand-in for the pull-to-refresh library's extras.PullToRefreshWebView2: a
// PullToRefreshWebView variant. The app only names the type (app.cover.WebViewHolder).
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

	public PullToRefreshWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
