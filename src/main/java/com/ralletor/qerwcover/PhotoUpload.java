/*
 * Lets the user attach one photo, taken with the camera or picked from the gallery, and shows it
 * next to the current coordinates. onCreate builds the screen and hands this activity to the
 * button listeners. onActivityResult takes the camera or gallery result and records the chosen
 * image in pictureName and picturePath. The progress dialog, attempt count, running flag, worker
 * thread and handler are private, and code outside the class reads and writes them only through
 * the public static accessors. The bitmap held in the photo field is released in onDestroy.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.UploadResultHandler;
import app.cover.CameraCaptureListener;
import app.cover.SelectPhotoListener;
import app.cover.ClosePhotoUploadListener;
import app.cover.LocationRefreshListener;
import app.cover.UploadClickListener;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoUpload extends BaseActivity {

	public TextView titleView;
	String saveDir = "";
	String fileName = "";
	String filePath = "";
	//图片路径
	public String pictureName="";
	public String picturePath="";
	//拍照存放的临时图片路径
	public String tempPhotoPath="sdcard/tempcapture.bmp";
	//坐标
	public TextView pointXView;
	public TextView pointYView;
	//设备编码	
	public String deviceId="";
	//图片上传进度条
	private ProgressDialog progressDialog;
	private int uploadAttempts=0;
	/**
	 * Starts true and can only be cleared, through stopRunning; nothing here sets it back.
	 */
	private boolean running = true;
	private Thread workerThread;
	/**
	 * Built with this activity while the object is constructed, before onCreate runs.
	 */
	private Handler handler = new UploadResultHandler(PhotoUpload.this);
	private ImageView photoView;
	
	Bitmap photo = null;

	public static ProgressDialog getProgressDialog(PhotoUpload upload) {
		return upload.progressDialog;
	}

	public static void setUploadAttempts(PhotoUpload upload, int value) {
		upload.uploadAttempts = value;
	}

	public static void setProgressDialog(PhotoUpload upload, ProgressDialog dialog) {
		upload.progressDialog = dialog;
	}

	public static void setWorkerThread(PhotoUpload upload, Thread thread) {
		upload.workerThread = thread;
	}

	public static boolean isRunning(PhotoUpload upload) {
		return upload.running;
	}

	public static int getUploadAttempts(PhotoUpload upload) {
		return upload.uploadAttempts;
	}

	public static void stopRunning(PhotoUpload upload) {
		upload.running = false;
	}

	public static Handler getHandler(PhotoUpload upload) {
		return upload.handler;
	}

	public static Thread getWorkerThread(PhotoUpload upload) {
		return upload.workerThread;
	}

	// "照片上传"
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("", requestCode + ">>" + resultCode);
		//如果是拍照过来的跳转
		if (requestCode == 1)
		{
	 
			// Request code 1 is handled as a camera result. It needs RESULT_OK and an existing
			// file at tempPhotoPath; otherwise nothing changes.
			try {

				//如果没有通过调用相机拍照的话,就直接返回.
				if (resultCode != RESULT_OK || (!(new File(tempPhotoPath).exists())) ) {
					return;
				}

				// Decoded from the temp file, then compressed by ApiClient, and each step replaces
				// the field.
				photo = BitmapFactory.decodeFile(tempPhotoPath);

				photo = ApiClient.compressBitmap(photo);

				// 把图片保存至指定文件中
				saveDir = "sdcard/sampleco";
				File destDir = new File(saveDir);
				if (!destDir.exists()) {
					destDir.mkdirs();
					Log.i("创建文件夹","。。。。。。。。。。。成功");
				}
				// The saved copy goes to sdcard/sampleco under a generated name; for a name X,
				// filePath becomes sdcard/sampleco/X.jpg.
				fileName = ApiClient.generateFileName() + ".jpg";
				filePath = saveDir + "/" + fileName;

				File file = new File(saveDir, fileName);
				OutputStream out;
				// pictureName and picturePath are set only once the file is written.
				try {
					out = new FileOutputStream(file);
					// Written as JPEG at quality 100, the highest value the API accepts.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					//全局的图片名称
					pictureName = fileName;
					//全局的图片路径
					picturePath = filePath;
				} catch (IOException e) {
					e.printStackTrace();
				}

				//显示出压缩图片
				ImageView imageView = (ImageView) this.findViewById(R.id.photo);

				// The bitmap is scaled to the view's current size and replaces the field, so
				// onDestroy recycles the scaled copy. If the view has not been laid out, its width
				// or height is 0 and createScaledBitmap throws. The outer catch then leaves the
				// view unchanged, while the saved file and the paths stay set.
				photo = Bitmap.createScaledBitmap(photo,imageView.getWidth(),imageView.getHeight(),true);
				imageView.setImageBitmap(photo);
				imageView.setPadding(2, 2, 2, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//如果是从相册过来的就走这个
		if (requestCode == 2 && resultCode == RESULT_OK) {

			// Request code 2 with RESULT_OK is handled as a gallery pick. The URI is queried with
			// no projection, so all columns are there for the name lookups below.
			Uri originalUri = data.getData();
			Log.e("uri", originalUri.toString());
			ContentResolver resolver = getContentResolver();
			Cursor cursor= getContentResolver().query(originalUri,null,null,null,null);  
			cursor.moveToFirst();
			// Columns are looked up by name: the path and the display name.
			int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String im_url =cursor.getString(pathColumn);  
			int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
			String nameFiles = cursor.getString(nameColumn);
			cursor.close();
			Log.i("123","图片路径："+im_url+">>"+nameFiles);

			//全局的图片名称
			pictureName = nameFiles;
			//全局的图片路径
			picturePath = im_url;

			try {
				// This local bitmap hides the field, so onDestroy never recycles a gallery image.
				Bitmap photo = BitmapFactory.decodeStream(resolver.openInputStream(originalUri));
				ImageView imageView = (ImageView) this.findViewById(R.id.photo);
				imageView.setImageBitmap(photo);
				
			} catch (Exception e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The device id comes from TelephonyManager and is read before the layout is set.
		super.onCreate(savedInstanceState);
		//设备编码
		deviceId = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		photoView = (ImageView) super.findViewById(R.id.photo); 
		//初始化界面布局
		setContentView(R.layout.photoupload);

		this.titleView = (TextView) findViewById(R.id.title);

		//初始化坐标
		pointXView = (TextView) this.findViewById(R.id.ponitX);
		// The coordinates are the static ApiClient values at the moment the screen opens. Joining
		// them with an empty string turns the numbers into text.
		pointXView.setText(ApiClient.latitude+"");
		pointYView = (TextView) this.findViewById(R.id.ponitY);
		pointYView.setText(ApiClient.longitude+"");

		
		Button btnPhoto = (Button) findViewById(R.id.btnPhoto);
		// Each of the five buttons gets a listener built around this activity, and the button's
		// action lives in that listener class.
		btnPhoto.setOnClickListener(new CameraCaptureListener(this));
		//从相册选择照片
		Button btnSelPhoto = (Button) findViewById(R.id.btnSelPhoto);
		btnSelPhoto.setOnClickListener(new SelectPhotoListener(this));
		// 取消
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new ClosePhotoUploadListener(this));
		
		Button btnGetPoint= (Button) findViewById(R.id.btnGetPoint);
		btnGetPoint.setOnClickListener(new LocationRefreshListener(this));
		
		Button btnPhotoUpload= (Button) findViewById(R.id.btnPhotoUpload);
		btnPhotoUpload.setOnClickListener(new UploadClickListener(this));

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled only when the screen is gone: the image view still shows it until then.
		if(photo!=null && !photo.isRecycled()){
			photo.recycle();
			photo=null;
		}
		// System.gc only requests a collection, and the runtime may ignore it.
		System.gc();
	}

}
