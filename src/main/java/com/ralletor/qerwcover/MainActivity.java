/*
 * Hosts the app's home screen. It restores the signed-in user from preferences and sends the user
 * to login when no user id is stored. It then builds a grid of feature entries, starts location
 * tracking and a delayed timer task, and checks a server file for a newer version. Labels passed
 * to handleMenuItem are matched by exact text and open other screens, post a clock-in or show the
 * exit dialog. fetchNewVersion fills newVerCode and newVerName, which showUpdateDialog reads
 * afterwards, so the fetch must run first. The static instance and bluetoothSocket fields expose
 * this activity and the shared Bluetooth connection to other classes.
 */
package com.ralletor.qerwcover;

import app.cover.AboutOkListener;
import app.cover.ApiClient;
import app.cover.UploadConstants;
import app.cover.BackClickListener;
import app.cover.CancelUpdateListener;
import app.cover.DownloadThread;
import app.cover.ExitCancelListener;
import app.cover.ExitConfirmListener;
import app.cover.LocationReceiver;
import app.cover.MainUiRunnable;
import app.cover.MenuItemClickListener;
import app.cover.NoUpdateOkListener;
import app.cover.PreferenceStore;
import app.cover.UpdateCheckRunnable;
import app.cover.UpdateConfirmListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Set to the current activity in onCreate and not reset in this class; it stays null until the
	 * first onCreate runs.
	 */
	public static MainActivity instance = null;
	private TextView topText;
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new LocationReceiver(this);
	private TextView gpsText;
	private Handler handler = new Handler();
	/**
	 * Newest version code and name from the last fetchNewVersion call: 0 and empty until then, and
	 * -1 and empty if the server entry lacks usable fields.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	public boolean checkingUpdate = false;
	public int counter = 0;

	private LocationManager locationManager;
	private Handler timerHandler = new Handler(); // 计时定时器
	public Handler mainHandler = new Handler();
	public String deviceId = ""; // 手机s/n
	public String deviceInfo = ""; // 手机配置
	public String versionLabel = "";
	public String extraInfo = "";
	/**
	 * Delay in milliseconds before updateTask runs; onCreate overwrites this one-minute default
	 * with the stored RequestDelayInt minutes.
	 */
	public int requestDelay = 1 * 60 * 1000; // 定时任务间隔,默认1分钟
	/**
	 * Static so OpenLockActivity can read the same connection; OpenLockActivity checks it for null
	 * on entry and before each write.
	 */
	public static BluetoothSocket bluetoothSocket; // 蓝牙连接
	public ProgressDialog progressDialog;
	PreferenceStore prefs;

	/**
	 * Built with this activity and posted once from onCreate after requestDelay.
	 */
	private Runnable updateTask = new UpdateCheckRunnable(this);

	/**
	 * Opened by the back key, the exit menu option and the exit grid label, so all three paths
	 * share the same confirm and cancel listeners.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener(this));
		builder.create().show();
	}

	/**
	 * Downloads the version file, parses it as a JSON array and reads verCode and verName from its
	 * first element. Returns false on any network, read or parse failure. An empty array still
	 * returns true and leaves the fields unchanged. Example: a body of
	 * [{"verCode":"12","verName":"1.2"}] sets newVerCode to 12 and newVerName to 1.2.
	 */
	private boolean fetchNewVersion() {
		boolean updateState = true;
		String serverUrl = "http://www.vendor.example/test/version.txt";

		try {
			StringBuilder jsonStringBuilder = new StringBuilder();

			HttpGet httpGet = new HttpGet(serverUrl);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Connecting waits at most 3 s and each read at most 5 s, so an unreachable server
			// fails the check instead of holding the caller.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			HttpEntity entity = httpResponse.getEntity();
			// With no entity the builder stays empty and the JSONArray constructor below throws,
			// which the outer catch turns into false.
			if (entity != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						entity.getContent(), "UTF-8"), 8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					jsonStringBuilder.append(line + "\n");
				}
				reader.close();
			}

			String jsonString = jsonStringBuilder.toString();
			JSONArray jsonArray = new JSONArray(jsonString);
			if (jsonArray.length() > 0) {
				JSONObject json = jsonArray.getJSONObject(0);
				try {
					// verCode arrives as a string and is parsed to int; a missing key or
					// non-numeric value resets both fields and reports failure.
					newVerCode = Integer.parseInt(json.getString("verCode"));
					newVerName = json.getString("verName");

				} catch (Exception ex) {
					newVerCode = -1;
					newVerName = "";
					updateState = false;
				}
			}

		} catch (Exception ex) {
			updateState = false;
			Log.e("Update", String.valueOf(ex.getMessage()));
		}

		return updateState;
	}

	/**
	 * Shows the installed version from UploadConstants beside the fetched one in one message, e.g.
	 * current code 10 against new code 12; each button's listener receives this activity.
	 */
	private void showUpdateDialog() {
		int vercode = UploadConstants.getVersionCode(this);
		String verName = UploadConstants.getVersionName(this);

		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(vercode);
		sb.append(", 发现新版本:");
		sb.append(newVerName);
		sb.append(" Code:");
		sb.append(newVerCode);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle(
				"软件更新").setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新", new UpdateConfirmListener(this))
				// 设置确定按钮
				.setNegativeButton("暂不更新", new CancelUpdateListener(this))
				// 设置取消按钮
				.create();
		// 显示对话框
		dialog.show();
	}

	// 登记登出
	public final void logExit() {
		// Sends the device id and the coordinates currently held in ApiClient as a form body; the
		// server reply is discarded.
		String url = "http://soft.vendor.example:8024/DoLog.aspx";
		String postData = "sn=" + deviceId + "&Type=退出&Point1="
				+ ApiClient.latitude + "&Point2=" + ApiClient.longitude;
		ApiClient.post(url, postData);
		
	}

	// 处理菜单点击事件
	public final void handleMenuItem(String itemText) {
		// Each label is tested with its own if rather than else-if, so the text must match a label
		// exactly; unknown text does nothing.
		if ("工单处理".equals(itemText)) {
			Intent intent = new Intent(this, TaskListActivity.class);
			startActivity(intent);
		}
		if ("井盖查询".equals(itemText)) {
			// This branch and the 井盖采集 branch open the same list screen and differ only in the
			// ApiClient.listSource value written just before it is started.
			ApiClient.listSource = "CoverMapActivity";
			Intent intent = new Intent(this, CoverListActivity.class);
			startActivity(intent);
		}
		if ("照片上传".equals(itemText)) {
			Intent intent = new Intent(this, PhotoUpload.class);
			startActivity(intent);
		}
		if ("井盖采集".equals(itemText)) {
			ApiClient.listSource = "AddCoverActivity";
			Intent intent = new Intent(this, CoverListActivity.class);
			startActivity(intent);
		}
		if ("读取井盖".equals(itemText)) {
			Intent intent = new Intent(this, ReadCoverBlueToothActivity.class);
			startActivity(intent);
		}

		if ("蓝牙匹配".equals(itemText)) {
			Intent intent = new Intent(this, BlueToothActivity.class);
			startActivity(intent);
		}

		if ("智能锁".equals(itemText)) {
			Intent intent = new Intent(this, OpenLockActivity.class);
			startActivity(intent);
		}

		if ("上班打卡".equals(itemText)) {
			// Clock-in uses the same log endpoint as logExit with Type=打卡. The reply is matched by
			// substring, checking 成功 before 已经打卡, and anything else is reported as a failure.
			String url = "http://soft.vendor.example:8024/DoLog.aspx";
			String postData = "sn=" + deviceId + "&Type=打卡&Point1="
					+ ApiClient.latitude + "&Point2=" + ApiClient.longitude;
			String html = ApiClient.post(url, postData);
			// 返回签到成功,已经签到
			if (html.indexOf("成功") >= 0) {
				Toast.makeText(getApplicationContext(), "打卡成功!",
						Toast.LENGTH_LONG).show();
			} else if (html.indexOf("已经打卡") >= 0) {
				Toast.makeText(getApplicationContext(), "已经打卡!",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "打卡失败!",
						Toast.LENGTH_LONG).show();
			}
		}
		// 视频上传
		if ("视频上传".equals(itemText)) {
			Intent intent = new Intent(this, VideoUpload.class);
			startActivity(intent);
		}
		// 行政法规
		if ("行政法规".equals(itemText)) {
			Intent intent = new Intent(this, FilePathList.class);
			// The title extra is the only value passed to the file list screen.
			intent.putExtra("title", "行政法规");
			startActivity(intent);
		}
		// 文本附件
		if ("文本附件".equals(itemText)) {
			Intent intent = new Intent(this, Attach.class);
			startActivity(intent);
		}

		if ("查询中心".equals(itemText)) {
			Intent intent = new Intent(this, QueryCenter.class);
			startActivity(intent);
		}

		if ("巡查记录".equals(itemText)) {
			Intent intent = new Intent(this, CheckTask.class);
			startActivity(intent);
		}
		if ("退出系统".equals(itemText)) {
			showExitDialog();
		}
		
		if ("系统设置".equals(itemText)) {
			Intent intent = new Intent(this, SystemParam.class);
			startActivity(intent);
		}


	}

	/**
	 * handler was created when the activity was constructed on the main thread, so the posted
	 * MainUiRunnable runs on that thread.
	 */
	public final void scheduleUiTask() {
		// 处理页面更新
		handler.post(new MainUiRunnable(this));
	}

	/**
	 * progressDialog is not created in this class, so it must be assigned before this is called;
	 * the download then runs on its own thread while the dialog shows.
	 */
	public final void downloadApk(String url) {
		progressDialog.show();
		// 执行异步线程
		new DownloadThread(this, url).start();
	}

	/**
	 * Expects the package at patrol_new.apk in the external storage root and hands it to the
	 * system installer through ACTION_VIEW with the package-archive MIME type.
	 */
	public final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(),
				"patrol_new.apk");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance is set before the login check, so it points to this activity even when the
		// activity finishes right away.
		instance = this;
		// The custom title feature must be requested before setContentView, and the title layout
		// can be set only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title);

		// 初始化公用数据
		prefs = new PreferenceStore(getApplicationContext(), "app");
		// 加载当前用户信息
		if (ApiClient.isBlank(ApiClient.userName)) {
			ApiClient.userName = prefs.getValue("UserName");
		}

		if (ApiClient.isBlank(ApiClient.mobile)) {
			ApiClient.mobile = prefs.getValue("Mobile");
		}

		if (ApiClient.isBlank(ApiClient.userId)) {
			ApiClient.userId = prefs.getValue("UserId");
		}

		// Unlike the user fields, the last Bluetooth address is always reloaded from preferences.
		ApiClient.lastBluetoothAddress = prefs
				.getValue("LastBluetoothAddress");

		// 如果用户id为空,需要登录
		if (ApiClient.isBlank(ApiClient.userId)) {
			Intent intentLogin = new Intent(this, LoginActivity.class);
			startActivity(intentLogin);
			this.finish();
			return;
		}

		// 设置页面标题

		versionLabel = " V" + UploadConstants.getVersionName(this);
		TextView txtTitle = (TextView) findViewById(R.id.txt_top_title);
		txtTitle.setText(ApiClient.appName + versionLabel);
		setTitle(ApiClient.appName + versionLabel);
		ImageButton btnTopLeft = (ImageButton) findViewById(R.id.btn_top_left);
		btnTopLeft.setOnClickListener(new BackClickListener(this));
		btnTopLeft.setVisibility(ImageButton.GONE);

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// deviceId becomes the sn sent with the clock-in and exit posts.
		deviceId = tm.getDeviceId();
		deviceInfo = ApiClient.getDeviceInfo(this);
		versionLabel = " V" + UploadConstants.getVersionName(this);
		setTitle(ApiClient.appName + versionLabel);

		// 创建图标
		GridView gridview = (GridView) findViewById(R.id.gridview);
		// Each map supplies an image resource and a label. SimpleAdapter binds ItemImage and
		// ItemText to the matching ids in grid_item, and list order is grid order.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic1s);
		map.put("ItemText", "工单处理");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic4s);
		map.put("ItemText", "井盖查询");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic2s);
		map.put("ItemText", "读取井盖");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic11s);
		map.put("ItemText", "蓝牙匹配");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic20s);
		map.put("ItemText", "智能锁");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic7s);
		map.put("ItemText", "系统设置");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.pic10s);
		map.put("ItemText", "退出系统");
		lstImageItem.add(map);

		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.grid_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);

		// 添加消息处理
		gridview.setOnItemClickListener(new MenuItemClickListener(this));

		topText = (TextView) findViewById(R.id.textTop);
		gpsText = (TextView) findViewById(R.id.textGps);
		topText.setText("当前用户:" + ApiClient.userName);

		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption locOption = new LocationClientOption();
		locOption.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		locOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		locOption.setIsNeedAddress(true);
		locOption.setNeedDeviceDirect(true);
		locOption.setOpenGps(true);
		locationClient.setLocOption(locOption);
		locationClient.start();

		// 启动定时任务,间隔按分钟配置
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// The value is stored as whole minutes: if it parses to 5, the delay is 5 * 1000 * 60
			// = 300000 ms. The 1 passed as the fallback gives 60000 ms.
			requestDelay = ApiClient.parseIntOrDefault(
					prefs.getValue("RequestDelayInt"), 1) * 1000 * 60;
			// Only one delayed run is posted to timerHandler here.
			timerHandler.postDelayed(updateTask, requestDelay);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 检测版本更新
		boolean doCheck = fetchNewVersion();
		if (doCheck) {
			int vercode = UploadConstants.getVersionCode(this);
			if (newVerCode > vercode) {
				showUpdateDialog();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids and display order differ: 检查更新 has id FIRST + 2 but order 1, so it is listed
		// first. onOptionsItemSelected switches on these ids.
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "检查更新");
		menu.add(Menu.NONE, Menu.FIRST, 2, "关于");
		menu.add(Menu.NONE, Menu.FIRST + 1, 3, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the exit dialog and is consumed, so default handling
		// does not finish the activity; repeats from a held key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case Menu.FIRST:
			// 关于
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("版本:V" + UploadConstants.getVersionName(this) + "\n开发商:"
					+ ApiClient.developer + "\n网址:" + ApiClient.website);
			builder.setTitle("关于");
			builder.setPositiveButton("确定", new AboutOkListener(this));
			builder.create().show();

			break;
		case Menu.FIRST + 1:
			// 退出系统
			showExitDialog();
			break;

		case Menu.FIRST + 2:
			// 手动检查更新
			boolean doCheck = fetchNewVersion();
			if (doCheck) {
				int vercode = UploadConstants.getVersionCode(this);
				if (newVerCode > vercode) {
					showUpdateDialog();
				} else {
					// 当前版本和最新版本一致
					int vercodeCurrent = UploadConstants.getVersionCode(this);

					String verName = UploadConstants.getVersionName(this);
					StringBuffer sb = new StringBuffer();
					sb.append("当前版本:");
					sb.append(verName);
					sb.append(" Code:");
					sb.append(vercodeCurrent);
					sb.append(",\n已是最新版,无需更新!");
					Dialog dialog = new AlertDialog.Builder(this).setTitle(
							"软件更新").setMessage(sb.toString())
							// 设置内容
							.setPositiveButton("确定", new NoUpdateOkListener(this))
							// 设置确定按钮
							.create();
					// 显示对话框
					dialog.show();
				}
			}
			break;

		}
		return super.onOptionsItemSelected(item);
	}

}
