/*
 * Shows the current cover's uploaded photos in a WebView, loading a server page whose query
 * carries the cover id, RFID, role and user from ApiClient as they stand when the screen opens.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.CoverImageWebClient;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * CoverGroupActivity 的第二页: 当前井盖已上传的照片.
 */
public class CoverImageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover_image);

		WebView webview = (WebView) findViewById(R.id.webkit);
		webview.setWebViewClient(new CoverImageWebClient(this));
		webview.loadUrl("http://api.example:8024/Api/CoverImage.aspx?ID=" + ApiClient.coverId
				+ "&rfid=" + ApiClient.coverRfId
				+ "&role_id=" + ApiClient.roleId + "&user_id=" + ApiClient.userId);
	}
}
