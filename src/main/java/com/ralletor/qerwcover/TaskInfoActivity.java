/*
 * Shows one task passed in through intent extras, lets the user set its status, write a remark and
 * attach a photo, then starts an upload. onCreate fills the fields and, when the incoming status
 * is "0", posts the task id to mark it read. BtnTakePhoto and BtnSelPhoto start the camera or
 * gallery with request codes 1 and 2. onActivityResult turns those results into pictureName,
 * picturePath and the shown bitmap. BtnSave converts the spinner choice to a status code, shows
 * the progress dialog and runs TaskUploadTask, with status and remark left in public fields.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.TaskUploadTask;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfoActivity extends BaseActivity {

	private ProgressDialog progressDialog;

	private Spinner statusSpinner;
	private EditText remarkEdit;
	/**
	 * Raw list holding the two status labels shown by the spinner.
	 */
	private List items = new ArrayList();

	public String taskId="";//编号
	public String workStatus="";//工作状态
	public String remark="";// 备注
	public String coverId="";//单位ID

	private EditText titleEdit;
	private EditText contentEdit;
	private EditText coverEdit;

	private Bitmap photo = null;
	private ImageView photoView;
	String saveDir = "";
	String fileName = "";
	String filePath = "";
	//图片路径
	public String pictureName="";
	public String picturePath="";
	//拍照存放的临时图片路径
	String tempPhotoPath="sdcard/tempcapture.bmp";

	public static ProgressDialog getProgressDialog(TaskInfoActivity taskInfoActivity) {
		return taskInfoActivity.progressDialog;
	}

	//上传
	public void BtnSave(View v){
		// Only the label 未完成 maps to "1"; any other choice, such as 已完成, becomes "2" and
		// overwrites the status that came with the intent.
		workStatus = statusSpinner.getSelectedItem().toString();
		if("未完成".equals(workStatus))
		{
			workStatus="1";
		}else{
			workStatus="2";
		}
		//备注
		remark=remarkEdit.getText().toString();
		//上传数据
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("保存中,请稍后...");
		progressDialog.show();
		// The upload starts only after the dialog is showing.
		new TaskUploadTask(TaskInfoActivity.this).execute();
	}

	//关闭
	public void BtnCancel(View v){
		// Result code 1 is returned to the caller before the screen finishes.
		setResult(1);
		this.finish();
	}

	//从相册选择照片
	public void BtnSelPhoto(View v){
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 2 sends the pick to the gallery branch of onActivityResult.
		startActivityForResult(i, 2);
	}

	//拍照
	public void BtnTakePhoto(View v){
		try{
			//打开拍照
			Intent cameraIntent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture gets a new temp file named sdcard/ plus a generated name plus .bmp. The
			// camera branch later checks that this same path exists, so a cancelled capture leaves
			// the earlier picture fields as they were.
			tempPhotoPath="sdcard/"+ApiClient.generateFileName()+".bmp";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,   
					Uri.fromFile(new File(tempPhotoPath)));  
			// Request code 1 sends the result to the camera branch; if the camera fails to start,
			// only a toast is shown.
			startActivityForResult(cameraIntent, 1);	
		}catch(Exception ex){
			Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show();
		}
	}

	// "照片上传"
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("", requestCode + ">>" + resultCode);
		//如果是拍照过来的跳转
		if (requestCode == 1)
		{

			try {

				//如果没有通过调用相机拍照的话,就直接返回.
				if (resultCode != RESULT_OK || (!(new File(tempPhotoPath).exists())) ) {
					return;
				}

				// Decoded from the temp file and compressed before saving; a failed result or a
				// missing file has already returned above.
				photo = BitmapFactory.decodeFile(tempPhotoPath);

				photo = ApiClient.compressBitmap(photo);

				// 把图片保存至指定文件中
				saveDir = "sdcard/sampleco";
				File destDir = new File(saveDir);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// The copy is saved as a quality-100 JPEG under sdcard/sampleco; for a generated
				// name X, filePath is sdcard/sampleco/X.jpg.
				fileName = ApiClient.generateFileName() + ".jpg";
				filePath = saveDir + "/" + fileName;

				File file = new File(saveDir, fileName);
				OutputStream out;
				try {
					out = new FileOutputStream(file);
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
				// Shown at its compressed size, without the scaling to the view size that
				// PhotoUpload does.
				imageView.setImageBitmap(photo);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//如果是从相册过来的就走这个
		if (requestCode == 2 && resultCode == RESULT_OK) {

			// The gallery URI is queried with no projection, and only the first row is read for
			// the path and display name.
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


			//全局的图片名称
			pictureName = nameFiles;
			//全局的图片路径
			picturePath = im_url;

			try {
				// Unlike the camera branch's display, the picked image is compressed and kept in
				// the field, so onDestroy recycles it.
				photo = BitmapFactory.decodeStream(resolver.openInputStream(originalUri));
				photo = ApiClient.compressBitmap(photo);

				ImageView imageView = (ImageView) this.findViewById(R.id.photo);
				imageView.setImageBitmap(photo);
			} catch (Exception e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}
	}

	//跳转时触发
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_info);		
		//隐藏软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		titleEdit=(EditText) findViewById(R.id.taskTitle); 
		contentEdit=(EditText) findViewById(R.id.taskContent); 
		coverEdit=(EditText) findViewById(R.id.cover); 
		remarkEdit=(EditText) findViewById(R.id.Remark); 
		photoView=(ImageView) findViewById(R.id.photo); 

		//获取传过来的参数
		Intent intent = getIntent();
		// An absent extra yields null, so these strings can be null; the cover field would then
		// show the word null.
		taskId=intent.getStringExtra("Id");
		String title=intent.getStringExtra("Title");
		String content=intent.getStringExtra("Content");
		String deptName=intent.getStringExtra("DeptName");
		String coverBh=intent.getStringExtra("CoverBh");
		workStatus=intent.getStringExtra("WorkStatus");
		remark=intent.getStringExtra("Remark");
		coverId=intent.getStringExtra("CoverId");


		//检查是否已阅读
		if("0".equals(workStatus)){

			// Only an incoming status of "0" triggers the read post, which sends the task id as
			// its only parameter and an empty file map.
			String url = "http://api.sampleco.example:8024/Api/DoTaskRead.aspx";

			Map<String, String> params = new HashMap<String, String>();
			params.put("id",taskId);//任务编号

			Map<String, String> files = new HashMap<String, String>();
			try {
				// The post runs inline in onCreate, so the fields are filled only after it
				// returns; a failure is printed and the screen still opens.
				String responseResult = ApiClient.post(url, params, files);
				Log.i("PostHasRead",responseResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//初始化

		remarkEdit.setText(remark);
		titleEdit.setText(title);
		contentEdit.setText(content);
		// For deptName A and coverBh 7, the field reads "A 编号:7".
		coverEdit.setText(deptName+" 编号:"+ coverBh);

		statusSpinner=(Spinner)findViewById(R.id.spinnerStatus);		
		items.add("未完成");
		items.add("已完成");
		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(adapter);
		// Only an incoming "2" preselects 已完成; "0", "1" or null all preselect 未完成.
		String f="未完成";

		if("2".equals(workStatus)){

			f="已完成";
		}
		ApiClient.selectSpinnerItem(statusSpinner,f);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap kept in the field once the screen is gone: the image view shows it until then.
		if(photo!=null && !photo.isRecycled()){
			photo.recycle();
			photo=null;
		}
		// System.gc only asks for a collection.
		System.gc();
	}
}
