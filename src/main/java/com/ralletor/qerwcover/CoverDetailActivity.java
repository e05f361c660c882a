package com.ralletor.qerwcover;

import common.CoverPhotoClickListener;
import common.CoverCancelClickListener;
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
		     	webview.loadUrl("http://api.example:8024/Api/CoverDetail.aspx?ID=" + ApiClient.coverId + "&rfid=" + ApiClient.rfid+"&role_id=" + ApiClient.roleId + "&user_id=" + ApiClient.userId);
		     	
		     	( (Button) findViewById(R.id.btnPhoto)).setOnClickListener(new CoverPhotoClickListener(this));
				        
				( (Button) findViewById(R.id.btnCancel)).setOnClickListener(new CoverCancelClickListener(this));
}
	
	

}
