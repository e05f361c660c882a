package com.ralletor.qerwcover;

import app.cover.BluetoothButtonListener;
import app.cover.BluetoothDiscoveryReceiver;
import app.cover.BluetoothItemClickListener;
import app.cover.BluetoothServerThread;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙匹配: 搜索 starts discovery (BluetoothButtonListener), BluetoothDiscoveryReceiver lists each
 * found device once as name|address, a tap (BluetoothItemClickListener) connects RFCOMM and sets
 * MainActivity.bluetoothSocket. BluetoothServerThread listens for an incoming connection meanwhile
 * and hands an accepted one on through shareSocket().
 */
public class BlueToothActivity extends BaseActivity {

	//接受连接时得到的socket,由shareSocket()交给MainActivity
	public static BluetoothSocket socket;

	private Button searchButton;
	private Button exitButton;
	private ListView deviceListView;
	//找到的设备: 名称|地址
	private List<String> devices = new ArrayList<String>();
	private ArrayAdapter<String> deviceAdapter;
	private BluetoothAdapter bluetoothAdapter;
	private ProgressDialog progressDialog;
	private UUID uuid;
	private BluetoothDiscoveryReceiver discoveryReceiver;

	/**
	 * The app.cover listener, receiver and thread classes reach the private state through these
	 * static accessors that take the instance.
	 */
	public static Button getSearchButton(BlueToothActivity activity) {
		return activity.searchButton;
	}

	public static Button getExitButton(BlueToothActivity activity) {
		return activity.exitButton;
	}

	public static List<String> getDevices(BlueToothActivity activity) {
		return activity.devices;
	}

	public static ArrayAdapter<String> getDeviceAdapter(BlueToothActivity activity) {
		return activity.deviceAdapter;
	}

	public static BluetoothAdapter getBluetoothAdapter(BlueToothActivity activity) {
		return activity.bluetoothAdapter;
	}

	public static ProgressDialog getProgressDialog(BlueToothActivity activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(BlueToothActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	public static UUID getUuid(BlueToothActivity activity) {
		return activity.uuid;
	}

	public static void setUuid(BlueToothActivity activity, UUID uuid) {
		activity.uuid = uuid;
	}

	//把接受到的连接共享给其它界面
	public static void shareSocket() {
		MainActivity.bluetoothSocket = socket;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);
		setTitle("蓝牙匹配");

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The receiver cancels this dialog on every found device, so it exists before any search;
		// 搜索 replaces it with the shown 搜索中 dialog.
		progressDialog = new ProgressDialog(this);

		searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new BluetoothButtonListener(this));
		exitButton = (Button) findViewById(R.id.btnExit);
		exitButton.setOnClickListener(new BluetoothButtonListener(this));

		deviceListView = (ListView) findViewById(R.id.listDevices);
		deviceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new BluetoothItemClickListener(this));

		discoveryReceiver = new BluetoothDiscoveryReceiver(this);
		registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

		//监听对方发起的连接
		new BluetoothServerThread(this).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(discoveryReceiver);
		//离开界面时停止搜索
		if (bluetoothAdapter != null)
			bluetoothAdapter.cancelDiscovery();
		super.onDestroy();
	}

}
