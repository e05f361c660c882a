/*
 * Web view client that keeps followed links loading inside the same WebView.
 */
package app.cover;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralletor.qerwcover.CoverImageActivity;

public final class CoverImageWebClient extends WebViewClient {
	final CoverImageActivity activity;

	public CoverImageWebClient(CoverImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loading the URL here and returning true marks the navigation as handled by this view.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		view.loadUrl(url);
		return true;
	}
}
