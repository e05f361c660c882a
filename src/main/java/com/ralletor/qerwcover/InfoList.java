/*
 * Loads a web page for the "type" intent extra into a WebView. Types "1" to "3" also get a
 * matching title; any other value keeps the default title but is still passed in the page query.
 */
package com.ralletor.qerwcover;

import android.os.Bundle;
import android.webkit.WebView;

public class InfoList extends BaseActivity {
	public String type = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infolist);
        type = getIntent().getStringExtra("type");
        
        if ("1".equals(type)){
        	setTitle("水情中心");
        }
        if ("2".equals(type)){
        	setTitle("雨情中心");
        }
        if ("3".equals(type)){
        	setTitle("墒情中心");
        }
        
        WebView wb = (WebView)findViewById(R.id.webkit);
        wb.loadUrl("http://server.example:8024/InfoListWap.aspx?type="+type);
    }
}
