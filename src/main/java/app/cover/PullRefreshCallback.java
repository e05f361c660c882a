/*
 * Callback contract that receives the pull-to-refresh view which triggered a refresh.
 */
package app.cover;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface PullRefreshCallback {
	void onRefresh (PullToRefreshBase refreshView);
}
