/*
 * Lists the work orders for the selected tab's status in one pull-to-load list shared by three
 * tabs. loadTasks resets the page, empties the rows, shows the progress dialog and starts
 * TaskListLoadTask. parseTasks appends one page from the server's JSON and decides whether a pull
 * from the end may load more. TaskListLoadStarter receives pulls, TabChangeListener tab switches
 * and TaskItemClickListener taps; curPage, the list and the dialog are reached through the static
 * accessors.
 */
package com.ralletor.qerwcover;

import app.cover.PullRefreshMode;
import app.cover.TabChangeListener;
import app.cover.TaskItemClickListener;
import app.cover.TaskListAdapter;
import app.cover.TaskListLoadStarter;
import app.cover.TaskListLoadTask;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单处理: 未处理/处理中/已完成 三个标签 (WorkStatus 0/1/2) 共用一个上拉分页的工单列表.
 */
public class TaskListActivity extends BaseActivity {

	public TabHost tabHost;
	/**
	 * "0" matches 未处理, the tab selected when the screen opens.
	 */
	public String statusFilter = "0";//当前标签的工单状态

	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private TaskListAdapter adapter;
	private LinkedList<Map<String, String>> items = new LinkedList<Map<String, String>>();
	private ProgressDialog progressDialog;
	private int curPage = 0;
	/**
	 * addTab fills each slot at its tab's index, so highlightTabs can compare every index with
	 * getCurrentTab().
	 */
	private TextView[] tabTitles = new TextView[3];

	public static int getCurrentPage(TaskListActivity activity)
	{
		return activity.curPage;
	}

	public static ListView getListView(TaskListActivity activity)
	{
		return activity.listView;
	}

	public static ProgressDialog getProgressDialog(TaskListActivity activity)
	{
		return activity.progressDialog;
	}

	//选中标签的文字为蓝色, 其余为灰色
	public static void highlightTabs(TaskListActivity activity, TabHost host)
	{
		for (int i = 0; i < activity.tabTitles.length; i++) {
			if (i == host.getCurrentTab()) {
				activity.tabTitles[i].setTextColor(Color.rgb(51, 102, 170));
			} else {
				activity.tabTitles[i].setTextColor(Color.rgb(153, 153, 153));
			}
		}
	}

	//标签只用于选择状态, 三个标签共用下方的同一个列表
	private void addTab(int index, String tag, String label)
	{
		TextView title = new TextView(this);
		title.setText(label);
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 12, 0, 12);
		tabTitles[index] = title;
		// Every tab uses the same tab_content view as its content, so switching tabs changes only
		// which tab is current while the list below is reused.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(title).setContent(R.id.tab_content));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		addTab(0, "tab1", "未处理");
		addTab(1, "tab2", "处理中");
		addTab(2, "tab3", "已完成");
		// Called once here for the starting tab, since the listener set on the next line reacts
		// only to later changes.
		highlightTabs(this, tabHost);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("加载中,请稍后...");

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);
		//上拉加载下一页
		pullRefreshList.setLoadCallback(new TaskListLoadStarter(this));
		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(new TaskItemClickListener(this));
		adapter = new TaskListAdapter(this, this, items);
		listView.setAdapter(adapter);

		loadTasks();
	}

	//从第一页重新加载当前状态的工单
	public final void loadTasks()
	{
		curPage = 0;
		// Clearing and notifying before the request removes the previous tab's rows immediately
		// instead of leaving them until the new page arrives.
		items.clear();
		adapter.notifyDataSetChanged();
		progressDialog.show();
		new TaskListLoadTask(this).execute();
	}

	//解析一页工单 {"datas":[...],"totalNum","curpageNum","pageSize"} 并追加到列表
	public final void parseTasks(String json)
	{
		int totalNum = 0;
		int pageSize = 0;
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("datas");
			totalNum = obj.getInt("totalNum");
			pageSize = obj.getInt("pageSize");
			// The page number comes from the server's curpageNum; it is not counted locally.
			curPage = obj.getInt("curpageNum");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Id", o.getString("Id"));
				map.put("Title", o.getString("Title"));
				map.put("Content", o.getString("Content"));
				map.put("DeptName", o.getString("DeptName"));
				map.put("CoverBh", o.getString("CoverBh"));
				map.put("CoverId", o.getString("CoverId"));
				map.put("WorkStatus", o.getString("WorkStatus"));
				map.put("Remark", o.getString("Remark"));
				map.put("CreateDate", o.getString("CreateDate"));
				items.addLast(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing threw, so rows added before the failure appear and the pull
		// indicator is reset.
		adapter.notifyDataSetChanged();
		pullRefreshList.onRefreshComplete();
		//不足一页说明已是最后一页
		if (totalNum < pageSize) {
			pullRefreshList.setMode(PullRefreshMode.DISABLED);
		} else {
			pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);
		}
	}
}
