package com.ralletor.qerwcover;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The application: keeps the one map manager that the map screens share.
 */
public class BaiduApplication extends Application {

	private static BaiduApplication instance = null;
	public BMapManager mapManager = null;
	public boolean isInitialized = false; // 地图key认证结果

	public static BaiduApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
