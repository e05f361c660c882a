/*
 * Settings screen that shows the stored request frequency for editing, next to the user name,
 * device id and mobile number as display text. The frequency comes from a PreferenceStore named
 * "app", and the store and the input field are exposed through static getters. Saving and closing
 * are handled by the two listener classes, each given this activity.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.PreferenceStore;
import app.cover.SaveParamClickListener;
import app.cover.CloseSystemParamListener;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

//参数设置面板
public class SystemParam extends BaseActivity {


	private EditText requestFreqView;//请求频率

	private TextView userNameView;//用户名称
	private TextView snView;//设备编号
	private TextView mobileView;//手机号码


	public String sn = ""; //设备编号
	public String mobile=""; //手机号码

	//配置参数
	private PreferenceStore preferences = null;

	/**
	 * Returns null until onCreate has created the store.
	 */
	public static PreferenceStore getPreferences(SystemParam param) {
		return param.preferences;
	}

	public static EditText getRequestFreqInput(SystemParam param) {
		return param.requestFreqView;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//初始化界面布局
		setContentView(R.layout.systemparam);

		//设备编码
		sn = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();			
		// Copied from ApiClient when the screen opens, so later changes there do not show here.
		mobile=ApiClient.mobile;

		//初始化参数
		requestFreqView  = (EditText) this.findViewById(R.id.RequestFreq);
		//获取偏好存储库
		preferences = new PreferenceStore(getApplicationContext(),"app"); 
		// The store must be created before this read. The value lives under "RequestDelayInt" in
		// the "app" store, where MainActivity reads it, with 1 as the default.
		int freq = ApiClient.parseIntOrDefault(preferences.getValue("RequestDelayInt"),1);
		// The parsed int is turned back into text, so the default shows as "1".
		requestFreqView.setText(String.valueOf(freq));

		//用户名称
		System.out.println("Logic.UserName>>>>>>>>"+ApiClient.userName);
		userNameView=(TextView)this.findViewById(R.id.UserName);
		userNameView.setText(ApiClient.userName);
		
		//设备SN号码
		snView=(TextView)this.findViewById(R.id.Sn);
		snView.setText(sn);

		//手机号码
		mobileView=(TextView)this.findViewById(R.id.Mobile);
		mobileView.setText(mobile);
		
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new SaveParamClickListener(this));
		
		Button btnClose = (Button) findViewById(R.id.btnCancel);
		btnClose.setOnClickListener(new CloseSystemParamListener(this));
		
		// Focus is put on the save button rather than on the frequency field.
		btnSave.requestFocus();
	}	


}
