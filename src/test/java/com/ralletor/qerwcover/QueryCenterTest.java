/*
 * Drives the query-center grid under Robolectric: each of its six cells must start the expected
 * screen, and each started intent, relaunched, must show the expected title, first row or served
 * page. A second test opens the web screen from title and url extras and checks the law screen's
 * text.
 */
package com.ralletor.qerwcover;

import static com.ralletor.qerwcover.FileDownloadTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import app.cover.ApiClient;

import org.junit.Test;

public class QueryCenterTest extends AppTestBase {

	// the page the screen's web view was told to load, as the server gives it
	static String page(Activity screen) {
		// Fetches the URL Robolectric recorded as the web view's last load with ApiClient.httpGet,
		// so assertions see the page body rather than its address.
		return ApiClient.httpGet(shadowOf((WebView) screen.findViewById(R.id.webkit)).getLastLoadedUrl());
	}

	@Test
	public void cellsOpenFileListsAddressListAndInfoPages() throws Exception {
		QueryCenter center = start(QueryCenter.class, menu("查询中心"));
		Intent[] opened = new Intent[6];
		// Index i picks both the clicked cell and its expected screen, so opened[i] lines up with
		// this array.
		Class<?>[] screens = {FilePathList.class, FilePathList.class, AddressList.class, InfoList.class, InfoList.class, InfoList.class};
		for (int i = 0; i < 6; i++) {
			((GridView) center.findViewById(R.id.gridview)).performItemClick(null, i, i);
			// getNextStartedActivity takes the intent off Robolectric's queue, so each click's
			// intent is read before the next click.
			opened[i] = shadowOf(center).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		FilePathList cases = start(FilePathList.class, opened[0]);
		assertEquals("水事案件", cases.getTitle());
		assertEquals("典型水事案件", row(cases, 0));
		assertEquals("执法预案", start(FilePathList.class, opened[1]).getTitle());
		assertTrue(page(start(AddressList.class, opened[2])).contains("<td>张三</td><td>鼓楼区水务站</td>"));
		String[] titles = {"水情中心", "雨情中心", "墒情中心"}, pages = {"水情信息", "雨情信息", "墒情信息"};
		for (int i = 0; i < 3; i++) {
			// opened[3..5] are the three info cells, matched by index to titles and pages.
			InfoList info = start(InfoList.class, opened[3 + i]);
			assertEquals(titles[i], info.getTitle());
			assertTrue(page(info).contains(pages[i]));
		}
	}

	@Test
	public void commonWebViewLoadsItsUrlUnderItsTitleAndLawShowsItsText() throws Exception {
		Intent intent = new Intent().putExtra("title", "雨情").putExtra("url", "http://server.example:8024/InfoListWap.aspx?type=2");
		CommonWebViewActivity web = start(CommonWebViewActivity.class, intent);
		assertEquals("雨情", web.getTitle());
		assertTrue(page(web).contains("<td>仓山</td><td>8.0</td>"));
		TextView law = (TextView) ((android.view.ViewGroup) start(Law.class, null).findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(law.getText().toString().startsWith("中华人民共和国水法\n中华人民共和国抗旱条例"));
	}
}
