/*
 * Loads the server's contact list page into the layout's WebView. This code fetches and parses
 * nothing itself.
 */
package com.ralletor.qerwcover;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 通讯录: 服务器上的人员名单页面.
 */
public class AddressList extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresslist);
		setTitle("通讯录");

		WebView wb = (WebView) findViewById(R.id.webkit);
		wb.loadUrl("http://server.example:8024/AddressListWap.aspx");
	}
}
