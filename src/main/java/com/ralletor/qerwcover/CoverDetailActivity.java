/*
 * Shows the detail page of the current cover in a WebView and wires the photo and cancel buttons
 * to their listeners.
 */
package com.ralletor.qerwcover;

import app.cover.CoverDetailPhotoListener;
import app.cover.CoverDetailFinishListener;
import app.cover.ApiClient;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

public class CoverDetailActivity extends BaseActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover_detail); 
		

			
		        WebView webview = (WebView) findViewById(R.id.webkit);
		        webview. getSettings().setJavaScriptEnabled(true);
		     	// The query string is built from ApiClient static fields when the activity is
		     	// created, so coverId, coverRfId, roleId and userId must be set before it starts.
		     	webview.loadUrl("http://api.example:8024/Api/CoverDetail.aspx?ID=" + ApiClient.coverId + "&rfid=" + ApiClient.coverRfId+"&role_id=" + ApiClient.roleId + "&user_id=" + ApiClient.userId);
		     	
		     	( (Button) findViewById(R.id.btnPhoto)).setOnClickListener(new CoverDetailPhotoListener(this));
				        
				( (Button) findViewById(R.id.btnCancel)).setOnClickListener(new CoverDetailFinishListener(this));
}
	
	

}
