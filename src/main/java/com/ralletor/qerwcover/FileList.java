/*
 * Lists the files of one category, chosen by the "Id" intent extra, page by page from an HTTP JSON
 * endpoint. Each file's Name goes to the HtmlListAdapter and its FileName path to fileNames, at
 * the same position. The footer button calls loadMore, which posts FileListUpdater after a second;
 * loadNextPage lets it call loadFiles again. Tapping a row records the download URL and file name
 * and asks for confirmation. A result for request code 1 then supplies a folder and starts
 * ApiClient.downloadFile. onScroll keeps lastVisible current.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.FileListCancelListener;
import app.cover.FileListPickClickListener;
import app.cover.FileListUpdater;
import app.cover.HtmlListAdapter;

import android.app.AlertDialog;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileList extends ListActivity implements AbsListView.OnScrollListener {  
  
    private HtmlListAdapter adapter;  
    private View footerView;  
    private Button loadMoreButton;
    private ListView listView;  
    /**
     * Index of the last visible row, updated by onScroll. loadFiles also sends it as the curpage
     * value.
     */
    private int lastVisible = 0; 
    private int visibleCount;  
    private int pageSize = 10;  
  
    private Handler handler = new Handler();  
    
    //下载目录
    public String storagePath = "";
    public String fileId = "";
      
    /**
     * Parallel to the adapter rows: row i's server path is fileNames.get(i), and onListItemClick
     * depends on that.
     */
    ArrayList fileNames = new ArrayList();

    /**
     * These hold the last tapped file between onListItemClick and onActivityResult.
     */
    public String fileName = "";
    public String downloadUrl = "";
    
	public static void loadNextPage(FileList activity){
		activity.loadFiles();
	}
	
	public static HtmlListAdapter getFileAdapter(FileList activity){
		return activity.adapter;
	}
	
	public static ListView getFileListView(FileList activity){
		return activity.listView;
	}
	
	public static int getFileLastVisible(FileList activity){
		return activity.lastVisible;
	}
	
	public static Button getFileLoadMoreButton(FileList activity){
		return activity.loadMoreButton;
	}
      
    /**
     * Fetches synchronously on the calling thread. The body must be a JSON array. All getString
     * calls for an entry run before either add, so a missing key stops the loop with the adapter
     * and fileNames still the same length.
     */
    private void loadFiles() {  
    	adapter.getCount();   
    	try {
    		StringBuffer sb=new StringBuffer(); 
        	// On the first call, made from onCreate, lastVisible is still 0.
        	int pageIndex = lastVisible; 
        	
        	String url = "http://server.example:8024/FileListJson.aspx?curpage="+pageIndex+"&pagesize="+pageSize+"&id="+fileId;
        
    		String body = ApiClient.httpGet(url); 
    		Log.i("selId>>url>>>>>>>>>",url);
    		Log.i("filelist_body",body);
    		JSONArray entitys = new JSONArray(body);    		
    		JSONObject entity = null;
			for (int i = 0; i < entitys.length(); i++) {
				entity = entitys.getJSONObject(i);
				
				String fileName = entity.getString("FileName");
				
				sb.append("Id:").append(entity.getString("Id")).append("\t");
				sb.append("Name:").append(entity.getString("Name")).append("\r\n");
				sb.append("FileName:").append(entity.getString("FileName")).append("\r\n");
				adapter.addItem(entity.getString("Name"));
				fileNames.add(fileName);
			}
			Log.i("cc",sb.toString()); 
		} catch (Exception e) {
			e.printStackTrace();
		}  
    }  
  
    /**
     * Takes a View so it can serve as a click handler. The update runs on this activity's
     * main-thread Handler 1000 ms later.
     */
    public void loadMore(View v) {  
        loadMoreButton.setText("加载中...");
        handler.postDelayed(new FileListUpdater(this), 1000);  
    }  
  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.filelist);
        
	    Drawable dr = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(dr); 
        
        storagePath = ApiClient.getStoragePath(FileList.this);
        
        // Filled with the "Id" extra that FilePathList puts when a category is tapped.
        fileId = getIntent().getStringExtra("Id");
        Log.i("selId>>22>>>>>>>>>",fileId);          
  
        footerView = getLayoutInflater().inflate(R.layout.load_more, null);  
        loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);  
        listView = getListView();  
        // The footer is added before setListAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);  
  
        ArrayList<String> list = new ArrayList<String>();  
        adapter = new HtmlListAdapter(this, list);  
        // The first page is fetched synchronously inside onCreate, before the adapter is attached.
        loadFiles();  
        setListAdapter(adapter);  
  
        listView.setOnScrollListener(this);  
    }  
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		adapter.getItem(position).toString();
				
		//当前下载的文件名称
        String filePath = (String)fileNames.get(position);
        
        // The stored path is appended to the server root to form the full download URL.
        downloadUrl = "http://server.example:8024" + filePath;
        fileName = ApiClient.getFileName(filePath);
        
        Log.i("selId>>>>>>>>>>>","http://server.example:8024" + filePath);
     
		new AlertDialog.Builder(FileList.this)
		.setTitle("确定下载？")
		.setMessage("您确定下载文件吗？")
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton("确定", new FileListPickClickListener(FileList.this))
		.setNegativeButton("取消", new FileListCancelListener(FileList.this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 1 is handled. Its extras carry the chosen folder under "file", and a
		// missing intent or bundle means no download.
		switch (requestCode){
		case 1:
			if (data != null) {
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					//获取文件夹名称
					String path =  mBundle.getString("file");
					Log.i("selId>>>>>>>>>>>",downloadUrl+path+fileName);
					ApiClient.downloadFile(FileList.this,downloadUrl,path,fileName);
				}
			}
			break;
		}
	}  
  
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
        int itemsLastIndex = adapter.getCount() - 1;  
        // lastIndex equals the adapter count, which is the footer's position just past the last
        // data row.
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
        // For example, with first visible row 3 and 5 rows visible, lastVisible becomes 7.
        lastVisible = firstVisibleItem + visibleItemCount - 1;  
    }  
}
