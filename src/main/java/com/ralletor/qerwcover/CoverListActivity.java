/*
 * Shows a searchable, paged list of named entries and, on a tap, stores the chosen entry in
 * ApiClient and opens the add or map screen. loadList resets the page, list, dialog and adapter
 * and starts CoverListLoadTask; parseList turns each JSON page into rows appended to items.
 * CoverListClickListener is attached to the query button and CoverListRefresher is the
 * pull-to-refresh callback, both reaching state through the static getters.
 */
package com.ralletor.qerwcover;

import app.cover.PullRefreshMode;
import app.cover.CoverListRefresher;
import app.cover.CoverListClickListener;
import app.cover.CoverListAdapter;
import app.cover.CoverListLoadTask;
import app.cover.ApiClient;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 井盖列表界面.
 *
 * @see ListActivity
 */
public class CoverListActivity extends ListActivity {

	
	private Button queryButton;
	private EditText queryBox;
	private TextView emptyView;
	private CoverListAdapter adapter;
	private ListView listView;
	private LinkedList<Map<String, String>> items;
	private PullToRefreshListView pullRefreshList;
	private ProgressDialog progressDialog;
	private int curPage=0;
	
	public static int getCurPage(CoverListActivity activity)
	{
		return activity.curPage;
	}
	
	public static EditText getQueryBox(CoverListActivity activity)
	{
		return activity.queryBox;
	}
	
	public static ProgressDialog getProgressDialog(CoverListActivity activity)
	{
		return activity.progressDialog;
	}
	
	   //加载列表数据
    public final void loadList()
    {
    	// Each call starts a fresh list and adapter, so earlier rows are dropped rather than
    	// merged with new results.
    	curPage = 0;
    	 items = new LinkedList<Map<String, String>>();
    	 //progressDialog
         progressDialog = new ProgressDialog(this);  
         progressDialog.setTitle("提示"); 
         progressDialog.setMessage("查询中,请稍后...");
         progressDialog.show();
         //开始加载线程
	     new CoverListLoadTask(this).execute();
         //装载适配器
         adapter = new CoverListAdapter(this, this, items);
      
         listView.setAdapter(adapter);
    }
    
	 public final void parseList(final String body) {
	        int totalNum = 0;
	        try {
	            JSONObject obj = new JSONObject(body);
	            JSONArray arr = obj.getJSONArray("datas");
	            totalNum = obj.getInt("totalNum");
	            curPage = obj.getInt("curpageNum");
	            int pageSize = obj.getInt("pageSize");
	            for (int i = 0; i < arr.length(); i++) {
			        JSONObject o = arr.getJSONObject(i);
				    HashMap<String, String> map = new HashMap<String, String>();
				    map.put("FName", o.getString("FName"));
				    map.put("Remark", o.getString("Remark"));
				    // Id is kept so a tap can pass it on as ApiClient.deptId.
				    map.put("Id", o.getString("Id"));

	                items.addLast(map);
	            }
	            adapter.notifyDataSetChanged();
	            pullRefreshList.onRefreshComplete();
	            // Once items reach totalNum, pulling from the end is turned off; otherwise it
	            // stays on for the next page.
	            if (items.size() >= totalNum) {
	                pullRefreshList.setMode(PullRefreshMode.DISABLED);
	            } else {
	                pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            pullRefreshList.onRefreshComplete();
	        }
	        // totalNum of 0, including a parse failure before it is read, shows the not-found
	        // text.
	        if (totalNum == 0) {
	            emptyView.setVisibility(View.VISIBLE);
	        } else {
	            emptyView.setVisibility(View.GONE);
	        }
	    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover_list);
		
		// 数据加载
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setMode(PullRefreshMode.PULL_FROM_END); //设置刷新模式
        //设置刷新监听事件
		pullRefreshList.setLoadCallback(new CoverListRefresher(this));
		//获取列表
		listView = (ListView) pullRefreshList.getRefreshableView();
		registerForContextMenu(listView);
		//获取空视图
		emptyView = (TextView) findViewById(R.id.tvNotFound);
		queryBox = (EditText) findViewById(R.id.editQuery);
		queryButton = (Button) findViewById(R.id.btn_query);
		//查询按钮点击事件监听器
		queryButton.setOnClickListener(new CoverListClickListener(this));
        //加载列表数据
		this.loadList();
	}
	
    //当点击列表的时候触发事件
    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // List positions are one ahead of items indexes, so row 1 reads items element 0.
        HashMap<String, String> item = (HashMap<String, String>)items.get(position-1);
        ApiClient.selectedName=item.get("FName");
        ApiClient.deptId=item.get("Id");
        
        // ApiClient.listSource picks the next screen: the value "AddCoverActivity" opens
        // AddCoverActivity, and any other value, null included, opens CoverMapActivity.
        if("AddCoverActivity".equals(ApiClient.listSource))
        {
        	Intent intent=new Intent(this, AddCoverActivity.class);
   	     	 startActivity(intent);	
        }
        else{
        	Intent intent=new Intent(this, CoverMapActivity.class);
  	     	 startActivity(intent);	
        }

    }

	
}
