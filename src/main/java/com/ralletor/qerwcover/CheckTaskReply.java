/*
 * Shows one task and its replies in a list, lets the user post a reply with an optional picked
 * photo, and marks the task as read. onCreate reads the task fields from the launching Intent,
 * puts them in the adapter as the first row, then calls loadReplies, which fetches replies as JSON
 * and appends one HTML row per reply. The reply box, photo name, load-more and submit controls
 * live in a footer view under the list. onActivityResult stores the picked image's name and path
 * in fileName and filePath, which postReply later uploads, and the static getters let the
 * app.cover helper classes reach private state.
 */
package com.ralletor.qerwcover;

import app.cover.ReplySubmitListener;
import app.cover.SelectPhotoListener;
import app.cover.ReplyPageRunnable;
import app.cover.HtmlListAdapter;
import app.cover.ApiClient;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckTaskReply extends ListActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Index of the last list row on screen, set by onScroll and compared in onScrollStateChanged;
	 * it counts the footer row too.
	 */
	private int lastVisible = 0;// 最后一个可见项
	/**
	 * Sent as the pagesize query parameter by loadReplies.
	 */
	private int pageSize = 10;// 每页信息数
	private int firstVisible;// 可见的消息数量

	private HtmlListAdapter adapter;// ListView适配器

	private Handler handler = new Handler();// UI操作句柄

	public String loginInfo="";//登陆信息
	private ListView replyList;//消息列表

	public String taskId="";//任务id
	public String isRead="";//是否已阅读
	public String title="";//标题
	public String content="";//内容
	public String userName="";//发布人
	public String sysDate="";//发布时间
	public EditText replyInput;//回复输入框
	private TextView fileNameText;
	private Button loadMoreButton;

	private View footerView;

	/**
	 * Name and path of the image picked in onActivityResult; postReply sends them as the upload
	 * entry, and both keep their initial values until a pick returns.
	 */
	String fileName="";
	String filePath="";

	/**
	 * These static wrappers give outside classes that hold only a CheckTaskReply reference access
	 * to the private loader and fields.
	 */
	public static void loadReplies(CheckTaskReply reply)
	{
		reply.loadReplies();
	}

	public static HtmlListAdapter getAdapter(CheckTaskReply reply)
	{
		return reply.adapter;
	}

	public static ListView getReplyList(CheckTaskReply reply)
	{
		return reply.replyList;
	}

	public static int getLastVisible(CheckTaskReply reply)
	{
		return reply.lastVisible;
	}

	public static Button getLoadMoreButton(CheckTaskReply reply)
	{
		return reply.loadMoreButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checktaskreply);
		Drawable nav_background = getResources().getDrawable(R.drawable.bkcolor);
		this.getWindow().setBackgroundDrawable(nav_background);
		


		loginInfo=ApiClient.getLoginInfo(this);//获取登录信息
		
		Intent intent=getIntent();//获取intent跳转过来的数据
		taskId=intent.getStringExtra("Id");
		isRead=intent.getStringExtra("IsRead");
		title=intent.getStringExtra("Title");
		content=intent.getStringExtra("Content");
		userName=intent.getStringExtra("UserName");
		sysDate=intent.getStringExtra("SysDate");
				
		//添加footerView
		LayoutInflater inflater  = getLayoutInflater();
        footerView = inflater.inflate(R.layout.checktaskreply_more, null);
        replyList= getListView();
        // The footer is added before setListAdapter below, since older Android releases reject
        // addFooterView once an adapter is set.
        replyList.addFooterView(footerView);
        
        
        ArrayList items = new ArrayList();
        adapter = new HtmlListAdapter(this, items);
        // Row 0 of the adapter is always the task itself, so adapter.getCount()-1 in loadReplies
        // counts only reply rows.
        adapter.addItem("发布人:"+this.userName+" "+this.sysDate+"<br>发布标题:<br>"+this.title+"<br>发布内容:<br>"+ this.content);
        // Runs before the adapter is attached, so the first replies are already in it when the
        // list first draws.
        loadReplies(); //加载内容
        this.setListAdapter(adapter);
        replyList.setOnScrollListener(this);	
        replyInput=(EditText)footerView.findViewById(R.id.tvContent);

 
        fileNameText=(TextView)footerView.findViewById(R.id.fileText);
        loadMoreButton=(Button)footerView.findViewById(R.id.loadMoreButton);
        
        //修改已阅读状态
		if(!"1".equals(isRead))
		{
			// Only a task whose IsRead extra is not "1", a missing extra included, is reported as
			// read; the response is only logged and a failure is swallowed.
			String id=this.taskId;
			String pr;

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);

			// Empty file map: the read-mark post carries only the id field.
			Map<String, File> files = new HashMap<String, File>();

			try {
				pr=ApiClient.post("http://api.example:8024/Api/DoTaskRead.aspx", params,files);
				Log.i("PostHasRead",pr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		( (Button) footerView.findViewById(R.id.btnReply)).setOnClickListener(new ReplySubmitListener(this));  //点击回复
		( (Button) footerView.findViewById(R.id.btnSelPhoto)).setOnClickListener(new SelectPhotoListener(this));  //点击选择图片
}
    /**
     * 点击”加载更多“按钮时自动触发的事件，实现消息的分页加载
     * @param view
     */
    public void loadMore(View view) {
    	//更改按钮上的文字
    	loadMoreButton.setText("加载中...");
    	// The button text changes at once; the load itself is posted to the UI handler as a
    	// ReplyPageRunnable to run one second later.
    	handler.postDelayed(new ReplyPageRunnable(this), 1000L);
	}	

/**
 * 加载数据
 */
    private void loadReplies() {
    	adapter.getCount();
    	StringBuffer buffer = new StringBuffer();
        	try {
        	 	// curpage is the number of reply rows already shown: 0 on the first call, when
        	 	// only the task row exists, and 10 after one page of 10 replies.
        	 	String body=ApiClient.httpGet("http://api.example:8024/Api/TaskReplyListJson.aspx?curpage="+(adapter.getCount()-1)+"&pagesize="+this.pageSize+"&id="+this.taskId);
      	         	Log.i("CheckTaskReply_body", body);
        	
        	// The body must be a JSON array; a parse error or a missing key ends the loop, keeps
        	// rows already added, and is only printed.
        	JSONArray arr=new JSONArray(body);
        	for(int i=0;i<arr.length();i++)
        	{
        		JSONObject o = arr.getJSONObject(i);//通过Json获取到list列表数据
    			// buffer only collects a plain-text copy of each reply for the log line below; it
    			// does not feed the adapter.
    			buffer.append("Id:").append(o.getString("Id")).append("\t");
    			buffer.append("UserName:").append(o.getString("UserName")).append("\r\n");
    			buffer.append("Title:").append(o.getString("Title")).append("\r\n");
    			buffer.append("Content:").append(o.getString("Content")).append("\r\n");

    			// Each row is HTML text: replier name and date, <br> breaks, then title and
    			// content joined with no separator.
    			adapter.addItem("回复人:"+o.getString("UserName")+" "+o.getString("SysDate")+"<br>回复内容:<br>"+o.getString("Title")+o.getString("Content")); //添加每一项数据项
    		}
        	


        	Log.i("cc",buffer.toString());

        } catch (Exception e) {
            e.printStackTrace();
         }
    }
	
    //回复请求, 服务器确认保存时返回true
	public final boolean postReply(String id,String content)
	{
		
		// pr stays empty if the post throws, so the method then returns false.
		String pr="";
		
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("id", id);			
		 params.put("content",content);
		 params.put("userid",ApiClient.userId);
		 Map<String, File> files = new HashMap<String, File>();
		 File suggestximg=new File(filePath);

		 // The picked image is keyed by its display name, so the upload entry follows the last
		 // onActivityResult pick.
		 files.put(fileName, suggestximg);
         try {
        		pr=ApiClient.post("http://api.example:8024/Api/TaskReplyPost.aspx", params,files);
        	    Log.i("PostReply",pr);
                } catch (Exception e) {
                    e.printStackTrace();
               }    
		// Only an exact "1" response counts as saved.
		return "1".equals(pr);
	}

	/** {@inheritDoc} */
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
           firstVisible = visibleItemCount;
    	   // Example: first visible row 3 with 5 rows visible gives lastVisible 7.
    	   lastVisible = firstVisibleItem + visibleItemCount - 1;
    }

	/** {@inheritDoc} */
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Equals adapter.getCount(), which is the footer's row index because the footer follows
        // every adapter row; with 11 adapter rows the footer is row 11, so the check below only
        // logs when scrolling stops with the footer in view.
        int lastItem = adapter.getCount() - 1 + 1;//数据集最后一项的索引
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
        		&& lastVisible == lastItem){
        	Log.i("LOADMORE","loading...");
        }
    }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        switch (requestCode) {
        // Only request code 2 is handled, and only when the picker returned RESULT_OK.
        case 2:
                if (resultCode == RESULT_OK) {
                        Uri selectedImage = imageReturnIntent.getData();
                        Log.e("uri", selectedImage.toString());
                        ContentResolver cr = this.getContentResolver();
                        // The returned content Uri is queried for the media store's file path and
                        // display name columns.
                        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                        cursor.moveToFirst();
                        String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String imgName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        cursor.close();
                        Log.i("123","图片路径："+imgPath+">>"+imgName);
                        fileName=imgName;
                    	filePath=imgPath;
                    	// Shows the chosen name in the footer, matching what postReply will
                    	// attach.
                    	fileNameText.setText(fileName);
                }
                break;
        default:
                break;
        }
}
}
