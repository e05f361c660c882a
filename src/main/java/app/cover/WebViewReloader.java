/*
 * Refresh callback that reloads the page shown in a pull-to-refresh view. It casts the refreshable
 * view to WebView, so any other view type makes the cast throw.
 */
package app.cover;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class WebViewReloader
    implements PullRefreshCallback
{

    public WebViewReloader()
    {
    }

    public final void onRefresh(PullToRefreshBase refreshView)
    {
        ((WebView)refreshView.getRefreshableView()).reload();
    }
}
