/*
 * Shows the signed-in user's inspection records a page at a time. loadTasks fetches the rows that
 * follow those already shown and parses each JSON object twice over: into a field map kept in
 * tasks, and into a display line added to the adapter. onListItemClick passes the tapped row's
 * fields to CheckTaskReply. The footer button calls loadMore, which runs CheckTaskPageRunnable
 * after a one-second delay; the static accessors give that runnable and other outside classes the
 * private adapter, list, offset and button. tasks and the adapter rows must keep the same order,
 * because a tap's position is used as an index into tasks.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.CheckTaskPageRunnable;
import app.cover.HtmlListAdapter;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 巡查记录: 每次加载10条, 列表底部"下一页"加载更多, 点击一条打开 CheckTaskReply.
 */
public class CheckTask extends ListActivity {

	/**
	 * Recomputed from tasks.size() on every load rather than incremented. After two full pages it
	 * is 20, so the next request starts at row 20; after a short or failed page, the next request
	 * repeats the same offset.
	 */
	private int curPage = 0;//上次请求的起始行, 即请求前已显示的条数
	private int pageSize = 10;

	private HtmlListAdapter adapter;
	private ListView listView;
	private View footerView;
	private Button loadMoreButton;
	private Handler handler = new Handler();

	//每一行的原始字段, 与 adapter 中的行一一对应
	private ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();

	public static void requestLoadTasks(CheckTask task)
	{
		task.loadTasks();
	}

	public static HtmlListAdapter getTaskAdapter(CheckTask task)
	{
		return task.adapter;
	}

	public static ListView getTaskListView(CheckTask task)
	{
		return task.listView;
	}

	public static int getCurPage(CheckTask task)
	{
		return task.curPage;
	}

	public static Button getLoadMoreButton(CheckTask task)
	{
		return task.loadMoreButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checktask);
		setTitle("巡查记录");

		Drawable background = getResources().getDrawable(R.drawable.bkcolor);
		getWindow().setBackgroundDrawable(background);

		//页脚"加载更多"须在 setListAdapter 之前加入
		footerView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		listView = getListView();
		// Passing isSelectable false keeps a tap on the footer out of onListItemClick, where its
		// position would be past the end of tasks. Older Android releases throw if a footer is
		// added after the adapter is set.
		listView.addFooterView(footerView, null, false);

		adapter = new HtmlListAdapter(this, new ArrayList());
		// The first page is loaded into the adapter before the adapter is attached, so the list
		// opens already filled.
		loadTasks();
		setListAdapter(adapter);
	}

	//点击"加载更多"
	public void loadMore(View view) {
		loadMoreButton.setText("加载中...");
		handler.postDelayed(new CheckTaskPageRunnable(this), 1000L);
	}

	//加载已显示条数之后的10条记录
	private void loadTasks() {
		curPage = tasks.size();
		try {
			String body = ApiClient.httpGet("http://api.example:8024/Api/CheckTaskListJson.aspx?curpage="
					+ curPage + "&pagesize=" + pageSize + "&userid=" + ApiClient.userId);
			Log.i("CheckTask_body", body);
			JSONArray arr = new JSONArray(body);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Id", o.getString("Id"));
				map.put("IsRead", o.getString("IsRead"));
				map.put("Title", o.getString("Title"));
				map.put("Content", o.getString("Content"));
				map.put("UserName", o.getString("UserName"));
				map.put("SysDate", o.getString("SysDate"));
				// A map is added only after all six fields have been read. An object missing a
				// field therefore throws before either list changes, which keeps tasks aligned
				// with the adapter; objects earlier in the same page stay added.
				tasks.add(map);
				adapter.addItem(o.getString("Title") + "<br>" + o.getString("UserName") + " " + o.getString("SysDate"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		HashMap<String, String> task = tasks.get(position);
		Intent intent = new Intent(this, CheckTaskReply.class);
		intent.putExtra("Id", task.get("Id"));
		intent.putExtra("IsRead", task.get("IsRead"));
		intent.putExtra("Title", task.get("Title"));
		intent.putExtra("Content", task.get("Content"));
		intent.putExtra("UserName", task.get("UserName"));
		intent.putExtra("SysDate", task.get("SysDate"));
		startActivity(intent);
	}
}
