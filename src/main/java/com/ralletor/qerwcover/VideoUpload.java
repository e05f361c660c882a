/*
 * Gathers a video, the device id and the current coordinates for upload. onCreate fills the
 * coordinate fields from ApiClient and wires the locate, upload and cancel buttons. BtnSelVideo
 * opens the picker, and onActivityResult stores the chosen file's path and name. The upload state
 * (attempt count, progress dialog, running flag, handler) stays private and is exposed only
 * through the static accessors.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.LocationClickListener;
import app.cover.VideoUploadClickListener;
import app.cover.VideoUploadFinishListener;
import app.cover.VideoUploadHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 视频上传: picks a video from the gallery (request code 2), keeping its file name and path in
 * fileName and filePath the way PhotoUpload keeps pictureName and picturePath, and uploads it with
 * VideoUploadClickListener / VideoUploadThread.
 */
public class VideoUpload extends BaseActivity {

	public TextView titleView;
	//坐标
	public TextView pointXView;
	public TextView pointYView;
	//设备编码
	public String deviceImei = "";
	//视频名称和路径
	public String fileName = "";
	public String filePath = "";

	private TextView videoNameView;
	//上传次数
	private int uploadAttempts = 0;
	private ProgressDialog progressDialog;
	/**
	 * Starts true, and only stopRunning changes it, to false; nothing here sets it back.
	 */
	private boolean running = true;
	private Handler uploadHandler = new VideoUploadHandler(this);

	/**
	 * These static accessors take the instance so VideoUploadClickListener and VideoUploadThread can
	 * read and change the private upload state.
	 */
	public static void setUploadAttempts(VideoUpload upload, int value) {
		upload.uploadAttempts = value;
	}

	public static int getUploadAttempts(VideoUpload upload) {
		return upload.uploadAttempts;
	}

	public static void setProgressDialog(VideoUpload upload, ProgressDialog dialog) {
		upload.progressDialog = dialog;
	}

	public static ProgressDialog getProgressDialog(VideoUpload upload) {
		return upload.progressDialog;
	}

	public static boolean isRunning(VideoUpload upload) {
		return upload.running;
	}

	public static void stopRunning(VideoUpload upload) {
		upload.running = false;
	}

	public static Handler getUploadHandler(VideoUpload upload) {
		return upload.uploadHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从相册选择的视频: 按列名取路径和名称, 与PhotoUpload相同
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
			// The query is for the single picked item's URI, so its first row holds the item.
			cursor.moveToFirst();
			//全局的视频路径
			filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			//全局的视频名称
			fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
			cursor.close();
			videoNameView.setText(fileName);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设备编码
		deviceImei = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		setContentView(R.layout.videoupload);

		titleView = (TextView) findViewById(R.id.title);
		videoNameView = (TextView) findViewById(R.id.videoName);

		//初始化坐标
		pointXView = (TextView) findViewById(R.id.pointX);
		// pointXView holds the latitude and pointYView the longitude, as ApiClient held them when
		// the screen opened.
		pointXView.setText(String.valueOf(ApiClient.latitude));
		pointYView = (TextView) findViewById(R.id.pointY);
		pointYView.setText(String.valueOf(ApiClient.longitude));

		Button btnGetPoint = (Button) findViewById(R.id.btnGetPoint);
		btnGetPoint.setOnClickListener(new LocationClickListener(this));

		Button btnUpload = (Button) findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new VideoUploadClickListener(this));

		// 取消
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new VideoUploadFinishListener(this));
	}

	//从相册选择视频
	public void BtnSelVideo(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		startActivityForResult(intent, 2);
	}

}
