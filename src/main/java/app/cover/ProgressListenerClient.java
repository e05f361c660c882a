/*
 * Web chrome client that ends the owner's refresh when a page finishes loading.
 */
package app.cover;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public final class ProgressListenerClient extends WebChromeClient {

	final PullToRefreshWebView owner;

	public ProgressListenerClient(PullToRefreshWebView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		// Progress runs 0 to 100; intermediate values are ignored.
		if (i == 100)
			owner.onRefreshComplete();
	}

}
