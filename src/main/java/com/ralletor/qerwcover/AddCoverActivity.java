/*
 * Collects a new cover. The user types its number, and the RFID tag and lock number can be read
 * from a Bluetooth device through the socket held statically on MainActivity. Each read sets
 * readMode before it writes a command frame, so the pending read is known when a reply arrives.
 * Saving needs a non-blank number, takes the coordinates current at that moment, and starts
 * SaveCoverTask behind a progress dialog that cannot be cancelled.
 */
package com.ralletor.qerwcover;

import app.cover.AddCoverHandler;
import app.cover.ApiClient;
import app.cover.SaveCoverTask;
import app.cover.SocketReaderThread;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 井盖采集 / 添加: reads the cover's RFID tag (readMode 2) and its lock number (readMode 3) over the
 * shared MainActivity.bluetoothSocket, takes the position from ApiClient and saves the cover with
 * SaveCoverTask. SocketReaderThread posts the device's replies to AddCoverHandler.
 */
public class AddCoverActivity extends BaseActivity {

	//读取线程是否已启动(连接关闭时AddCoverHandler置为false)
	public static boolean isConnected = false;

	/**
	 * save() fills these with the trimmed inputs just before SaveCoverTask starts.
	 */
	public String coverNo = "";
	public String rfid = "";
	public String lockNo = "";
	/**
	 * Copied from ApiClient in onCreate and again in save, so the saved position is the latest
	 * fix, not the one from when the screen opened.
	 */
	public double latitude;
	public double longitude;
	//2:读射频编号 3:读锁编号
	public int readMode = 0;

	private EditText coverNoInput;
	private EditText rfidInput;
	private EditText lockNoInput;
	private ProgressDialog progressDialog;
	private SocketReaderThread readerThread;
	private Handler handler = new AddCoverHandler(this);

	/**
	 * The app.cover handler, reader thread and save task reach the private state through these
	 * static accessors that take the instance.
	 */
	public static EditText getRfidInput(AddCoverActivity activity) {
		return activity.rfidInput;
	}

	public static EditText getLockNoInput(AddCoverActivity activity) {
		return activity.lockNoInput;
	}

	public static Handler getHandler(AddCoverActivity activity) {
		return activity.handler;
	}

	public static ProgressDialog getProgressDialog(AddCoverActivity activity) {
		return activity.progressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcover);
		setTitle("井盖采集");

		//当前坐标
		latitude = ApiClient.latitude;
		longitude = ApiClient.longitude;

		coverNoInput = (EditText) findViewById(R.id.editCoverNo);
		rfidInput = (EditText) findViewById(R.id.editRfid);
		lockNoInput = (EditText) findViewById(R.id.editLockNo);
	}

	//读射频编号: 读卡器的8字节读卡命令
	public void BtnReadRfid(View v) {
		// Set before the frame goes out so it is already in place when the reply arrives.
		readMode = 2;
		sendFrame(new byte[] { (byte) 0x40, (byte) 0x07, (byte) 0x00,
				(byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x0d });
	}

	//读锁编号: 智能锁的7字节ReadCard命令
	public void BtnReadLock(View v) {
		readMode = 3;
		sendFrame(new byte[] { (byte) 0x55, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0xAA });
	}

	public void BtnSave(View v) {
		save();
	}

	public void BtnCancel(View v) {
		finish();
	}

	//通过共享的蓝牙连接发送命令,回复由SocketReaderThread交给AddCoverHandler
	private void sendFrame(byte[] frame) {
		// With no socket, nothing is sent and the user is sent to BlueToothActivity to pair.
		// readMode keeps the value the button just set.
		if (MainActivity.bluetoothSocket == null) {
			Toast.makeText(this, "请先匹配蓝牙!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, BlueToothActivity.class);
			startActivity(intent);
			return;
		}

		//启动接收线程(只启动一次)
		if (readerThread == null || !readerThread.isAlive()) {
			readerThread = new SocketReaderThread(this);
			readerThread.start();
			isConnected = true;
		}

		try {
			// A failed write only shows a Toast, and readMode still holds the new value.
			OutputStream outputStream = MainActivity.bluetoothSocket.getOutputStream();
			outputStream.write(frame);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "发送数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	//保存井盖: 井盖编号必填
	private void save() {
		// Inputs are trimmed, so "  12 " is saved as "12". Only coverNo is required; rfid and
		// lockNo may be empty.
		coverNo = coverNoInput.getText().toString().trim();
		rfid = rfidInput.getText().toString().trim();
		lockNo = lockNoInput.getText().toString().trim();

		if (ApiClient.isBlank(coverNo)) {
			Toast.makeText(this, "请输入井盖编号!", Toast.LENGTH_SHORT).show();
			coverNoInput.requestFocus();
			return;
		}

		latitude = ApiClient.latitude;
		longitude = ApiClient.longitude;

		// Not cancellable, so the back key cannot close it. Other code reaches it later through
		// getProgressDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("保存中,请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new SaveCoverTask(this).execute();
	}

}
