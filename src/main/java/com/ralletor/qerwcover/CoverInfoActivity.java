/*
 * Lists cover records page by page in a pull-to-refresh list. onCreate sets up the list and empty
 * view, shows a progress dialog, starts CoverInfoLoadTask and registers CoverInfoRefresher as the
 * load callback. parseJobs turns a JSON page into rows appended to the shared items list that
 * CoverInfoAdapter displays, and decides whether further pulls stay enabled.
 */
package com.ralletor.qerwcover;

import app.cover.PullRefreshMode;
import app.cover.CoverInfoRefresher;
import app.cover.CoverInfoAdapter;
import app.cover.CoverInfoLoadTask;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 井盖信息界面.
 *
 * @see ListActivity
 */
public class CoverInfoActivity extends ListActivity {

	private TextView emptyView;
	private CoverInfoAdapter adapter;
	private ListView listView;
	private LinkedList<Map<String, String>> items;
	private PullToRefreshListView pullRefreshList;
	private ProgressDialog progressDialog;
	/**
	 * Page number last reported by the server, read by helper classes through getCurPage.
	 */
	private int curPage=0;
	
	public static int getCurPage(CoverInfoActivity activity)
	{
		return activity.curPage;
	}
	
	public static ProgressDialog getProgressDialog(CoverInfoActivity activity)
	{
		return activity.progressDialog;
	}

    public final void parseJobs(final String body) {
        int totalNum = 0;
        try {
            JSONObject obj = new JSONObject(body);
            JSONArray arr = obj.getJSONArray("datas");
            totalNum = obj.getInt("totalNum");
            // The server's curpageNum replaces the local page counter on every successful parse.
            curPage = obj.getInt("curpageNum");
            int pageSize = obj.getInt("pageSize");
            for (int i = 0; i < arr.length(); i++) {
		        JSONObject o = arr.getJSONObject(i);
			    HashMap<String, String> map = new HashMap<String, String>();
			    map.put("jobName", o.getString("jobName"));
			    map.put("jobMoney", o.getString("jobMoney"));
                items.addLast(map);
            }
            adapter.notifyDataSetChanged();
            pullRefreshList.onRefreshComplete();
            // Pulling stops once every row is in: with totalNum 25 and pages of 10, 20 rows keep
            // PULL_FROM_END and a third page reaching 25 disables it.
            if (items.size() >= totalNum) {
                pullRefreshList.setMode(PullRefreshMode.DISABLED);
            } else {
                pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The refresh indicator is ended on failure too, and rows already added stay.
            pullRefreshList.onRefreshComplete();
        }
        // If parsing failed before totalNum was read it is still 0, so a failed first load also
        // shows the not-found text.
        if (totalNum == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_info_page);
		
		// 数据加载
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END); //设置刷新模式
        //设置刷新监听事件
		pullRefreshList.setLoadCallback(new CoverInfoRefresher(this));
		//获取列表
		listView = (ListView) pullRefreshList.getRefreshableView();
		registerForContextMenu(listView);
		//获取空视图
		emptyView = (TextView) findViewById(R.id.tvNotFound);
        curPage = 0;
        // items must exist before the adapter below is built on it; later pages are appended to
        // this same list.
        items = new LinkedList<Map<String, String>>();
        //progressDialog
        progressDialog = new ProgressDialog(this);  
        progressDialog.setTitle("提示"); 
        progressDialog.setMessage("查询中,请稍后...");
        progressDialog.show();
        //开始加载线程
	    new CoverInfoLoadTask(this).execute();
        //装载适配器
        adapter = new CoverInfoAdapter(this, this, items);
     
        listView.setAdapter(adapter);
	}



	
}
