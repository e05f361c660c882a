/*
 * Shows map covers on a Baidu map. onCreate sets up the shared BMapManager and the map view, shows
 * a progress dialog and starts CoverMapLoadTask. loadCovers takes a JSON reply, turns each entry
 * of its "datas" array into a marker on a fresh CoverOverlay, centres the map on the first one,
 * and then builds the popup button and the PopupOverlay. The static accessors give the listener
 * and task classes in the app.cover package the private dialog, popup, button and selected-item
 * state.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.CoverMapAddClickListener;
import app.cover.CoverMapGroupClickListener;
import app.cover.CoverMapLoadTask;
import app.cover.CoverMapPopupListener;
import app.cover.CoverOverlay;
import app.cover.MapInitListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverMapActivity extends Activity {

	private ProgressDialog progressDialog;
	
	private MapView mMapView = null;    
	private MapController mMapController = null;
	private CoverOverlay mOverlay = null;
	private PopupOverlay pop = null;//弹出泡泡图层，浏览节点时使用
	private ArrayList mItems = null;
	private TextView popupText = null;//泡泡view
	private Button btnPopup = null;    
	private MapView.LayoutParams layoutParam = null;
	private OverlayItem mCurItem = null;//选中的图层
	
	/**
	 * progressDialog is null until onCreate has run. Nothing in this class dismisses it, so
	 * whoever ends the load must reach it through here.
	 */
	public static ProgressDialog getProgressDialog(CoverMapActivity activity){
		return activity.progressDialog;
	}
	
	/**
	 * Pairs with getSelectedItem: a listener stores the tapped marker here, and other handlers
	 * read it back later.
	 */
	public static void setSelectedItem(CoverMapActivity activity, OverlayItem item){
		activity.mCurItem = item;
	}
	
	public static Button getPopupButton(CoverMapActivity activity){
		return activity.btnPopup;
	}
	
	public static OverlayItem getSelectedItem(CoverMapActivity activity){
		return activity.mCurItem;
	}
	
	/**
	 * pop stays null until a loadCovers call gets through every entry without an exception.
	 */
	public static PopupOverlay getPopup(CoverMapActivity activity){
		return activity.pop;
	}

	/**
	 * 从API请求到的覆盖物Json信息
	 * @param coverJson
	 */
	public final void loadCovers(String coverJson) {
		// Each call builds a new overlay, so markers from an earlier call are not carried into
		// this one.
		mOverlay = new CoverOverlay(this, getResources().getDrawable(R.drawable.icon_gcoding),mMapView);
		try {
			JSONObject coversDict = new JSONObject(coverJson);
			// getJSONArray throws if "datas" is missing. The catch below then only prints the
			// trace, so no overlay is added and no popup or button is built.
			JSONArray items = coversDict.getJSONArray("datas");
			JSONObject dicItem = null;
			for (int i = 0; i < items.length(); i++) {
				dicItem = items.getJSONObject(i);
				HashMap map = new HashMap();
				String coverName = dicItem.getString("CoverName");
				String id = dicItem.getString("Id");
				String point1 = dicItem.getString("Point1");
				String point2 = dicItem.getString("Point2");
				// Point1 ends up as the longitude (the second GeoPoint argument) and Point2 as the
				// latitude (the first).
				double pt1 = ApiClient.toDouble(point1);
				double pt2 = ApiClient.toDouble(point2);
				
				map.put("CoverName", coverName);
				map.put("Remark", dicItem.getString("Remark"));	
				map.put("Id", id);
				// GeoPoint takes microdegrees. The int cast truncates toward zero, so 119.305931
				// becomes 119305931.
				GeoPoint geoPoint = new GeoPoint((int) (pt2 * 1E6),(int) (pt1 * 1E6));
				// The marker's title is the cover name and its snippet is the Id string, which is
				// how a tapped marker can be traced back to its record.
				OverlayItem item1 = new OverlayItem(geoPoint, coverName, id);				
				mOverlay.addItem(item1);
				
				// Only the first entry recentres the map. An empty "datas" array leaves the centre
				// that onCreate set.
				if (i==0){
					GeoPoint p = new GeoPoint((int) (pt2 * 1E6),(int) (pt1 * 1E6));
					mMapController.setCenter(p);
				}
			}
			//添加ItemizedOverlay实例到mMapView
			mMapView.getOverlays().add(mOverlay);
			//刷新地图
			mMapView.refresh();
			
			// The button and popup are made only after every entry has parsed. A malformed entry
			// part way through skips them, and also skips adding the overlay to the map.
			btnPopup = new Button(this);
			btnPopup.setBackgroundResource(R.drawable.popup);
			btnPopup.setOnClickListener(new CoverMapGroupClickListener(this));
			CoverMapPopupListener mPopupListener = new CoverMapPopupListener(this);			
			pop = new PopupOverlay(mMapView,mPopupListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // One map manager is kept on the application and created only when absent. It is set up
        // here before setContentView inflates the layout that holds the MapView.
        BaiduApplication baiduApp = (BaiduApplication)this.getApplication();
        if (baiduApp.mapManager == null) {
        	baiduApp.mapManager = new BMapManager(getApplicationContext());
			baiduApp.mapManager.init(new MapInitListener());
		}
        
        setContentView(R.layout.activity_map);
        
        mMapView = (MapView)findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(16.0f);
        mMapView.setBuiltInZoomControls(true);        
        
	    // The dialog is shown before the load task starts, so it covers the time until the covers
	    // arrive.
	    progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("查询中,请稍后...");
		progressDialog.show();

		CoverMapLoadTask loadTask = new CoverMapLoadTask(CoverMapActivity.this);
	    loadTask.execute();
	    
	    // This fixed centre is applied right after the task starts. A later loadCovers with at
	    // least one entry moves the map to its first cover.
	    GeoPoint p1=new GeoPoint(26092528, 119305931);
		
		mMapController.setCenter(p1);
		
		Button btnAdd = (Button)this.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new CoverMapAddClickListener(this));
	}
	
	@Override
	protected void onDestroy(){
		// Each lifecycle override forwards to the MapView so the map releases, pauses, resumes and
		// saves its state along with the activity.
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
    double longitude1 =  119.295726;  
    double latitude1 = 26.069261;  
    double longitude2 =  119.301475;  
    double latitude2 = 26.069131;  
    double longitude3 =  119.307224;  
    double latitude3 = 26.068871; 
    double longitude4 =  119.312399;  
    double latitude4 = 26.064847; 
}
