package app.cover;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralletor.qerwcover.CoverImageActivity;

public final class CoverImageWebClient extends WebViewClient {
	final CoverImageActivity activity;

	private CoverImageWebClient(CoverImageActivity paramCoverImageActivity) {
		this.activity = paramCoverImageActivity;
	}

	// The byte argument is unused; it only selects this accessible constructor.
	public CoverImageWebClient(CoverImageActivity paramCoverImageActivity,
			byte ignored) {
		this(paramCoverImageActivity);
	}

	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		paramWebView.loadUrl(paramString);
		return true;
	}
}
