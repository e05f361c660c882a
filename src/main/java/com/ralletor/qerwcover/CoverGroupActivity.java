/*
 * Hosts two child activities as swipeable pages, cover details at index 0 and the image timeline
 * at index 1, each started through the local activity manager and embedded by its decor view in a
 * ViewPager. Two text tabs switch pages, a cursor image slides under the selected tab, and
 * updateTabColors highlights its text. When ApiClient.coverId is empty, onCreate first shows a
 * progress dialog and starts CoverGroupQueryTask; saveCoverId parses the returned JSON and writes
 * its Id into ApiClient.coverId. Static getters expose the dialog and pager to those helper
 * classes.
 */
package com.ralletor.qerwcover;

import app.cover.CoverGroupTabListener;
import app.cover.CoverGroupQueryTask;
import app.cover.ApiClient;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*活动的分组页面
 * 0 井盖信息
 * 1 照片时间轴
 * */
public class CoverGroupActivity extends ActivityGroup
{
	
	  /**
	   * Root views of the child activities in page order; TabPagerAdapter hands these same objects
	   * to the pager.
	   */
	  private List pages;
	  private ViewPager viewPager;
	  private TextView infoTab;
	  private TextView photoTab;
	  ImageView cursorImage;
	  int cursorWidth;
	  /**
	   * Left margin that centers the cursor under the first tab, computed in onCreate.
	   */
	  int cursorOffset=0;
	  
	  /**
	   * Page whose tab the cursor sits under; onPageSelected reads it as the animation start
	   * before overwriting it.
	   */
	  int currentTab=0;
	  int tabSwitched=0;
	  
	  private ProgressDialog progressDialog;
	
	
	  
	
	  
	  //根据传入的参数更改当前标签的字体颜色
	  //@i selected_index 选择的标签索引
	  private void updateTabColors(int selected_index)
	  {
		  // Index 1 highlights the photo tab, 2 greys both, and any other value highlights the
		  // info tab; highlight is rgb(51,102,170), grey is rgb(153,153,153).
		  switch(selected_index)
		  {
		  case 1:
		  	{
		  		infoTab.setTextColor(Color.rgb(153, 153, 153));
		  		photoTab.setTextColor(Color.rgb(51,102,170));

		  		break;
		  	}
		  	case 2:
		  	{
		  		infoTab.setTextColor(Color.rgb(153, 153, 153));
		  		photoTab.setTextColor(Color.rgb(153, 153, 153));
		  		break;
		  	}
		  	default:
		  	{
		  		infoTab.setTextColor(Color.rgb(51,102,170));
		  		photoTab.setTextColor(Color.rgb(153, 153, 153));
		  	}
		  }
	  
	  }
	  public static ProgressDialog getProgressDialog(CoverGroupActivity activity)
	  {
		  return activity.progressDialog;
	  }
	  
	  public static ViewPager getViewPager(CoverGroupActivity activity)
	  {
		  return activity.viewPager;
	  }
	  
	 


	 
	  
	  public final void saveCoverId(String coverdata)  //保存查询到的井盖Id
	  { 
         try {

             // An empty response leaves coverId unchanged; a body that is not a JSON object with
             // an Id string lands in the catch and shows a toast.
             if(ApiClient.isEmpty(coverdata))
             {
             	
             }
             else
             {
             
                     JSONObject o = new JSONObject(coverdata);
                     ApiClient.coverId=o.getString("Id");

             }

       } catch (Exception e) {
           e.printStackTrace();
           Toast.makeText(this, "服务器返回数据异常!",
                               Toast.LENGTH_SHORT).show();

      }
  } 
	  
	  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover_group);
		
		// 井盖Id为空时先查询井盖
        if (ApiClient.isEmpty(ApiClient.coverId)) {
		// The dialog is created only on this path, so getProgressDialog returns null when a cover
		// id was already set.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("查询中,请稍后...");
		progressDialog.show();
	    new CoverGroupQueryTask(this).execute();
        }
			
		cursorImage=(ImageView) findViewById(R.id.query_img_cursor);
		// The cursor width comes from the drawable's bitmap, not from the ImageView.
		cursorWidth=BitmapFactory.decodeResource(getResources(), R.drawable.sub_tab_hover_line).getWidth();
    		
		DisplayMetrics metrics=new DisplayMetrics();  //专门用来存取设备屏幕的属性的
    		 getWindowManager().getDefaultDisplay().getMetrics(metrics); //获取设备屏幕的属性
    	     int displayWidth=metrics.widthPixels;  //获取设备屏幕的宽度
    	     
    	     // Each tab takes half the screen; a 720 px screen and a 120 px cursor give
    	     // (360-120)/2 = 120 px of margin on each side.
    	     cursorOffset=(displayWidth/2-cursorWidth)/2;  //获取当前图片的偏移量
    	        
    	        Matrix matrix = new Matrix();
    	        // The matrix shifts the image by cursorOffset inside the ImageView, so it starts
    	        // centered under the first tab.
    	        matrix.postTranslate(cursorOffset, 0 );//若不设定，移动起始位置为屏幕左上角
    	        cursorImage.setImageMatrix(matrix);// 使用ImageView的setImageMatrix()方法设置平移初始位置

    	     
    	     //设置标签点击
    	     infoTab=(TextView) findViewById(R.id.query_txt_company);
    	     photoTab = (TextView) findViewById(R.id.query_txt_job);
    	     // The integer given to each listener is the page index its tab selects.
    	     infoTab.setOnClickListener(new CoverGroupTabListener(this, 0));
    	     photoTab.setOnClickListener(new CoverGroupTabListener(this, 1));
    	     
    	     viewPager=(ViewPager) findViewById(R.id.query_pager);
    	     
    	     //生成分页视图
    	       pages = new ArrayList();
    	       LayoutInflater li = getLayoutInflater();
    	       
    	       Intent intent= new Intent(this, CoverDetailActivity.class);
    	       intent.putExtra("url", "http://api.example:8024/Api/CoverDetail.aspx?ID=" + ApiClient.coverId + "&rfid=" + ApiClient.coverRfId);
    	       intent.putExtra("title", "井盖");
               // Starting with an id creates the child inside this group and returns its Window;
               // only the decor view is kept as the page.
               pages.add(getLocalActivityManager().startActivity("coverInfoPage",
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
                Intent intent2=new Intent(this, CoverImageActivity.class);
                pages.add(getLocalActivityManager().startActivity("coverTimePage",
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    	       
    	       
    	      
    	     
    	     //设置viewPage适配器，就是将自定义的分页视图
    	     viewPager.setAdapter(new TabPagerAdapter(pages));
    	     viewPager.setCurrentItem(0);
    	     //设置viewPage变化监听
    	     
    	        viewPager.setOnPageChangeListener(new TabOnPageChangeListener());
    	        // The page listener is attached after setCurrentItem(0), so the starting tab
    	        // colors are set by hand.
    	        updateTabColors(0);
	}
	
	 //标签的动画变化
    
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
    	/**
    	 * Cursor x positions for the second and third tabs, fixed when the listener is built from
    	 * cursorOffset and cursorWidth.
    	 */
    	int secondTabX=0;
    	int thirdTabX=0;
    	
    	public TabOnPageChangeListener()
    	{
    		// offset*2 plus cursorWidth is one tab width: with the 720 px example, 120*2+120 =
    		// 360, and thirdTabX is 720.
    		secondTabX=cursorOffset*2+cursorWidth;
    		thirdTabX=secondTabX*2;
    	}

    	@Override
    	public void onPageScrollStateChanged(int arg0) {
    		
    	}

    	@Override
    	public void onPageScrolled(int arg0, float arg1, int arg2) {
    		
    	}

    	@Override
    	public void onPageSelected(int arg0) {
		        // Builds a translation from the previous tab's x to the new one; the outer case is
		        // the target page and the inner branch the tab being left.
		        Animation cursorAnimation=null;
		        
		        //动态设置移动轨道
		        switch(arg0)
		        {
		        	case 0:
		        	{
		        		if(currentTab==1)
			        	{
		        			cursorAnimation=new TranslateAnimation(secondTabX, 0, 0, 0);
		        		
			        	}
		        		else if(currentTab==2)
		        		{
		        			cursorAnimation=new TranslateAnimation(thirdTabX, 0, 0, 0);
		        		
		        		}
		        		break;
		        	}
		        	case 1:
		        	{
		        		if(currentTab==0)
			        	{
		        			cursorAnimation=new TranslateAnimation(cursorOffset, secondTabX, 0, 0);
		        		
			        	}
		        		else if(currentTab==2)
		        		{
		        			cursorAnimation=new TranslateAnimation(thirdTabX, secondTabX, 0, 0);
		        		
		        		}
		        		break;
		        	}
		        	case 2:
		        	{
		        		if(currentTab==0)
		        		{
		        			cursorAnimation = new TranslateAnimation(cursorOffset,
                                thirdTabX, 0, 0);
		        		
		        		}
		        		else if(currentTab==1)
		        		{
		        			cursorAnimation=new TranslateAnimation(secondTabX, thirdTabX, 0,0);
		        		}
		        		break;
		        	}
		        }
		        
		        // currentTab is updated before the animation runs, so the next selection starts
		        // from this page.
		        currentTab=arg0;
	        	// setFillAfter keeps the cursor at its end position after the 300 ms slide instead
	        	// of snapping back.
	        	cursorAnimation.setFillAfter(true);
		        cursorAnimation.setDuration(300);
		        cursorImage.startAnimation(cursorAnimation);
		        
		        updateTabColors(currentTab);
		        
		       // tabSwitched becomes 1 the first time the photo page is selected and is never
		       // reset in this class.
		       if(currentTab==1&&tabSwitched==0)
		        {
		        	tabSwitched=1;
		        }
    	}
    	
    }
    
    public class TabPagerAdapter extends PagerAdapter
	{
		/**
		 * Holds the same list as the activity's pages field, not a copy.
		 */
		public List pages;
		public TabPagerAdapter(List pages)
		{
			this.pages=pages;
		}
		

		
		@Override

		public int getCount()
		{
			return this.pages.size();
		}
		
		// 回收布局，要删除
		@Override
		public void destroyItem(View container, int position, Object object) {

		((ViewPager)container).removeView((View)pages.get(position));

		}

		// 初始化布局，要显示 instatiate 即时生成
		@Override
		public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) pages.get(position), 0);

		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity; destroyItem only detaches the view, so the list can re-add it later.
		return pages.get(position);

		}
		
		@Override
		public void finishUpdate(View arg0) {

		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
		
	}
	
    
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	

}
