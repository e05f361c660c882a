/*
 * Lists file categories of one type, fetched page by page from an HTTP JSON endpoint. The type
 * comes from the "title" intent extra and also becomes the screen title. Each entry's Name goes to
 * the HtmlListAdapter and its Id to pathIds, at the same position. The footer button posts
 * FilePathListUpdater after a second, and that updater can call loadPaths through loadNextPage.
 * Tapping a row opens FileList with that row's Id.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.FilePathListUpdater;
import app.cover.HtmlListAdapter;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilePathList extends ListActivity implements AbsListView.OnScrollListener { 
  
    private HtmlListAdapter adapter;  
    private View footerView;  
    private Button loadMoreButton;
    private ListView listView;  
    /**
     * Index of the last visible row from onScroll, also sent as the curpage query value.
     */
    private int lastVisible = 0; 
    private int visibleCount;  
    private int pageSize = 10;  
  
    private Handler handler = new Handler();  
    
    //下载目录
    public String storagePath = "";
    public String pathType = "";
      
    /**
     * Parallel to adapter rows: row i's category Id is pathIds.get(i).
     */
    ArrayList pathIds = new ArrayList(); 
    
	public static void loadNextPage(FilePathList activity){
		activity.loadPaths();
	}
	
	public static HtmlListAdapter getPathAdapter(FilePathList activity){
		return activity.adapter;
	}
	
	public static ListView getPathListView(FilePathList activity){
		return activity.listView;
	}
	
	public static int getPathLastVisible(FilePathList activity){
		return activity.lastVisible;
	}
	
	public static Button getPathLoadMoreButton(FilePathList activity){
		return activity.loadMoreButton;
	}
          
    /**
     * Runs the HTTP request synchronously on the calling thread. Both adds happen after every
     * getString for an entry, so the two lists stay aligned if an entry lacks a key.
     */
    private void loadPaths() {  
    	adapter.getCount();  
    	try {
    		StringBuffer sb=new StringBuffer(); 
        	// The type is URL-encoded because it is free text from the intent. A null type makes
        	// encode throw, and the catch then leaves the list empty.
        	String url = "http://server.example:8024/FilePathListJson.aspx?curpage="+lastVisible+"&pagesize="+pageSize+"&type="+URLEncoder.encode(pathType,"UTF8");
    		String body = ApiClient.httpGet(url); 
    		Log.i("body",body);
    		JSONArray entitys = new JSONArray(body);    		
    		JSONObject entity = null;
			for (int i = 0; i < entitys.length(); i++) {
				entity = entitys.getJSONObject(i);				
				sb.append("Id:").append(entity.getString("Id")).append("\t");
				sb.append("Name:").append(entity.getString("Name")).append("\r\n");
				String id = entity.getString("Id");
				adapter.addItem(entity.getString("Name"));
				pathIds.add(id);
			}
			Log.i("cc",sb.toString()); 
		} catch (Exception e) {
			e.printStackTrace();
		}  
    }  
  
    /**
     * Shows a loading label on the footer button and schedules the update on the main-thread
     * Handler 1000 ms later.
     */
    public void loadMore(View v) {  
        loadMoreButton.setText("加载中...");  
        handler.postDelayed(new FilePathListUpdater(this), 1000);  
    }  
  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.filepathlist);
        
	    Drawable dr = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(dr); 
        
        storagePath = ApiClient.getStoragePath(FilePathList.this);
        
        // An absent extra gives null, which still passes the non-empty check, so setTitle receives
        // null.
        pathType = getIntent().getStringExtra("title");  
        if (!"".equals(pathType)){
        	setTitle(pathType);
        }
  
        footerView = getLayoutInflater().inflate(R.layout.load_more, null);  
        loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
        
        listView = getListView();  
        listView.addFooterView(footerView);  
  
        ArrayList<String> list = new ArrayList<String>();  
        adapter = new HtmlListAdapter(this, list);  
    	
        // The first page loads synchronously during onCreate, before the adapter is attached and
        // after the footer is added.
        loadPaths();  
        setListAdapter(adapter);  
  
        listView.setOnScrollListener(this);  
    }  
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		adapter.getItem(position).toString();
				
		//当前下载的文件类别
        String selId = (String)pathIds.get(position);
        Log.i("selId>>>>>>>>>>>",selId);
        
        Intent intent = new Intent(FilePathList.this, FileList.class);
		// FileList reads this same "Id" key to choose which category's files to fetch.
		intent.putExtra("Id", selId);
		startActivity(intent);
       
	}
  
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
        int itemsLastIndex = adapter.getCount() - 1;  
        // lastIndex equals the adapter count, which is the footer's position.
        int lastIndex = itemsLastIndex + 1;// +1的原因是存在一个值为“加载更多”的view  
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
                && lastVisible == lastIndex) {  
            // 如果是自动加载,可以在这里放置异步加载数据的代码  
            Log.i("LOADMORE", "loading...");  
        }  
    }  
  
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,  
            int visibleItemCount, int totalItemCount) {  
        this.visibleCount = visibleItemCount;  
        // For example, with first visible row 0 and 10 rows visible, lastVisible becomes 9.
        lastVisible = firstVisibleItem + visibleItemCount - 1;  
    }  
}
