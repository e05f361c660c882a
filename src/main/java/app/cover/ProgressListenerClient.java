package app.cover;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public final class ProgressListenerClient extends WebChromeClient {

	final PullToRefreshWebView owner;

	public ProgressListenerClient(PullToRefreshWebView out) {
		super();
		owner = out;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		if (i == 100)
			owner.onRefreshComplete();
	}

}
