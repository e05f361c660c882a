/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address and window title from
 * the url and title Intent extras.
 */
package com.ralletor.qerwcover;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class CommonWebViewActivity extends BaseActivity
{
	
	
	
	public String url="";//页面地址
	public String title="";//页面标题
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview); 
		
		
		
		//获取参数
		Intent intent=getIntent();
		title=intent.getStringExtra("title");
		// The window title is changed only when the extra is not the empty string.
		if(!"".equals(title))
		{
			this.setTitle(title);
		}
		url=intent.getStringExtra("url");
		
			
		        WebView webview = (WebView) findViewById(R.id.webkit);
		        webview. getSettings().setJavaScriptEnabled(true);
		     	webview.loadUrl(url);
		
	}

	

}
