/*
 * Shows a paged list backed by a LinkedList of maps that the adapter wraps directly. onCreate sets
 * up the pull-to-refresh list, the empty view and the progress dialog, then starts
 * CoverTimeLoadTask. CoverTimeRefresher is registered as the load callback for pulls from the end.
 * loadPage parses one page of JSON, appends its rows to items, refreshes the adapter, ends the
 * pull, and sets the pull mode and empty view from the server's totals. getCurPage exposes the
 * last page number the server reported.
 */
package com.ralletor.qerwcover;

import app.cover.CoverTimeAdapter;
import app.cover.CoverTimeLoadTask;
import app.cover.CoverTimeRefresher;
import app.cover.PullRefreshMode;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverTimeActivity extends ListActivity {

	private ProgressDialog progressDialog;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private CoverTimeAdapter adapter;
	private TextView emptyView;
	
	private LinkedList items;
	/**
	 * Holds the server's "curpageNum" from the latest loadPage, and starts at 0.
	 */
	private int curPage = 0;
	
	public static int getCurPage(CoverTimeActivity activity){
		return activity.curPage;
	}
	
	public static ProgressDialog getProgressDialog(CoverTimeActivity activity){
		return activity.progressDialog;
	}
	
	/**
	 * 从API请求的分页JSON信息
	 * @param cfJSON
	 */
	public final void loadPage(String cfJSON) {
		// These stay 0 if parsing fails before they are read. Then 0<0 is false and the total is
		// not positive, so pulling remains PULL_FROM_END and the empty view is shown.
		int iTotalNum = 0, iPagesize = 0;
		try {
			JSONObject cf = new JSONObject(cfJSON);
			JSONArray pers = cf.getJSONArray("datas");
			iTotalNum = cf.getInt("totalNum");
			this.curPage = cf.getInt("curpageNum");
			iPagesize = cf.getInt("pageSize");
			JSONObject p = null;			
			for (int i = 0; i < pers.length(); i++) {
				p = pers.getJSONObject(i);
				HashMap map = new HashMap();
				map.put("companyName", p.getString("companyName"));	
				map.put("jobNum", p.getString("jobNum"));	

				// Rows go straight into the list the adapter wraps, so notifyDataSetChanged below
				// is enough to show them.
				items.addLast(map);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run even after a parse failure, so the pull indicator always stops.
		adapter.notifyDataSetChanged();
		pullRefreshList.onRefreshComplete();
		
		// With totalNum 7 and pageSize 10 pulling is disabled. With 25 it stays on until the rows
		// loaded reach the total, so it is disabled once the third page is in.
		if (iTotalNum<iPagesize || (iTotalNum>0 && items.size()>=iTotalNum))
			pullRefreshList.setMode(PullRefreshMode.DISABLED);
		else
			pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);
		
		// Visibility depends on the server's total, not on how many rows the list holds.
		if (iTotalNum==0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_time_page);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);

		// 添加刷新事件.
		pullRefreshList.setLoadCallback(new CoverTimeRefresher(this));

		// ListView控件
		listView = (ListView) pullRefreshList.getRefreshableView();
		registerForContextMenu(listView);
		
		emptyView = (TextView)findViewById(R.id.tvNotFound);
		
		// The row list is reset and created here, before the adapter is built over it.
		curPage = 0;
		items = new LinkedList();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("查询中,请稍后...");
		progressDialog.show();
		
		// The task starts before the adapter exists. loadPage uses adapter, so the result must
		// arrive after onCreate has finished.
		CoverTimeLoadTask loadTask = new CoverTimeLoadTask(CoverTimeActivity.this);
	    loadTask.execute();

		adapter = new CoverTimeAdapter(this, this, items);	

		listView.setAdapter(adapter);
	}
}
