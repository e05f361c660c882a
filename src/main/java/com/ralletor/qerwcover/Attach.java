/*
 * Builds an attachment upload from a title, a text, the current coordinates, the phone's device id
 * and a list of chosen file paths. Button clicks go to listeners in app.cover. Those listeners,
 * the upload thread and the handler read and change the private attempt count, progress dialog,
 * thread and active flag through the static accessors below. A picked content URI becomes a file
 * path through the media DATA column, and the path is added only if it is not already listed.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.AttachCancelListener;
import app.cover.AttachClickListener;
import app.cover.AttachUploadHandler;
import app.cover.LocationFetchListener;
import app.cover.UploadStartListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本附件: a title, a text and any number of picked files (their paths in fileList), uploaded
 * together by UploadStartListener / UploadThread.
 */
public class Attach extends BaseActivity {

	//选择附件的请求码
	private static final int REQUEST_PICK_FILE = 1;

	public TextView titleView;
	public TextView contentView;
	//坐标
	public TextView pointXView;
	/**
	 * pointXView shows latitude and pointYView shows longitude, both read from ApiClient when the
	 * screen opens.
	 */
	public TextView pointYView;
	//设备编码
	public String deviceId = "";
	//选择的附件路径
	public List<String> fileList = new ArrayList<String>();

	private TextView fileNamesView;
	//上传次数
	private int uploadAttempts = 0;
	private ProgressDialog progressDialog;
	private Thread thread;
	/**
	 * Starts true. deactivate is the only code here that changes it, and only to false.
	 */
	private boolean active = true;
	private Handler handler = new AttachUploadHandler(this);

	/**
	 * These static accessors take the instance so the app.cover listener and thread classes can
	 * read and change the private upload state.
	 */
	public static void setUploadAttempts(Attach attach, int value) {
		attach.uploadAttempts = value;
	}

	public static int getUploadAttempts(Attach attach) {
		return attach.uploadAttempts;
	}

	public static void setProgressDialog(Attach attach, ProgressDialog dialog) {
		attach.progressDialog = dialog;
	}

	public static ProgressDialog getProgressDialog(Attach attach) {
		return attach.progressDialog;
	}

	public static void setThread(Attach attach, Thread thread) {
		attach.thread = thread;
	}

	public static Thread getThread(Attach attach) {
		return attach.thread;
	}

	public static boolean isActive(Attach attach) {
		return attach.active;
	}

	public static void deactivate(Attach attach) {
		attach.active = false;
	}

	public static Handler getHandler(Attach attach) {
		return attach.handler;
	}

	//选择附件
	public static void openFileChooser(Attach attach) {
		// Any file type that a provider can open may be chosen. The pick returns through
		// onActivityResult with REQUEST_PICK_FILE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		attach.startActivityForResult(intent, REQUEST_PICK_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择的附件: 按列名取路径, 与PhotoUpload相同
		if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK) {
			// The path comes from the DATA column, so the provider must return a non-null cursor
			// with at least one row that has that column.
			Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
			cursor.close();
			// Picking the same path twice leaves the list unchanged, because indexOf compares
			// paths with equals.
			if (fileList.indexOf(path) == -1) {
				fileList.add(path);
			}

			//显示已选择的附件名称
			StringBuilder names = new StringBuilder();
			// Rebuilds the text on every pick, one file name per line with no trailing newline.
			// For example, /a/x.jpg and /b/y.txt show as "x.jpg" and then "y.txt".
			for (String f : fileList) {
				if (names.length() > 0)
					names.append("\n");
				names.append(ApiClient.getFileName(f));
			}
			fileNamesView.setText(names.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// deviceId is read right after super.onCreate, before the layout is set, and getDeviceId
		// needs the phone-state permission.
		super.onCreate(savedInstanceState);
		//设备编码
		deviceId = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		setContentView(R.layout.attach);

		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		fileNamesView = (TextView) findViewById(R.id.fileNames);

		//初始化坐标
		pointXView = (TextView) findViewById(R.id.pointX);
		// Shows "0.0" when no fix has arrived yet.
		pointXView.setText(String.valueOf(ApiClient.latitude));
		pointYView = (TextView) findViewById(R.id.pointY);
		pointYView.setText(String.valueOf(ApiClient.longitude));

		Button btnSelAttach = (Button) findViewById(R.id.btnSelAttach);
		btnSelAttach.setOnClickListener(new AttachClickListener(this));

		Button btnGetPoint = (Button) findViewById(R.id.btnGetPoint);
		btnGetPoint.setOnClickListener(new LocationFetchListener(this));

		Button btnUpload = (Button) findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new UploadStartListener(this));

		// 取消
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new AttachCancelListener(this));
	}

}
