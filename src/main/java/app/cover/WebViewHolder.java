/*
 * Keeps a single PullToRefreshWebView2 reference in a package-visible final field.
 */
package app.cover;

import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;

public final class WebViewHolder
{

    final PullToRefreshWebView2 view;

    public WebViewHolder(PullToRefreshWebView2 refreshwebview)
    {
        view = refreshwebview;
    }
}
