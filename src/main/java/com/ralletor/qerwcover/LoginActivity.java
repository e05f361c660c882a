/*
 * Handles login. onCreate fills in the saved user name from PreferenceStore, shows the app version
 * and wires the login and cancel buttons to listener classes. login checks that both fields are
 * non-empty, resets the attempt state, shows a cancelable progress dialog and starts LoginThread.
 * The static accessors let LoginThread, LoginHandler and the cancel listener read and change the
 * cancel flag, result code, handler and dialog.
 */
package com.ralletor.qerwcover;

import app.cover.UploadConstants;
import app.cover.CancelClickListener;
import app.cover.LoginCancelListener;
import app.cover.LoginClickListener;
import app.cover.LoginHandler;
import app.cover.LoginThread;
import app.cover.PreferenceStore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity {
	public PreferenceStore settings;
	private ProgressDialog progressDialog;
	private Thread loginThread;
	private TextView usernameView, passwordView, versionView;
	
	/**
	 * Cleared by cancelLogin and set back to true at the start of each login, so a cancel affects
	 * only the current attempt.
	 */
	private boolean loggingIn = true;
	/**
	 * Reset to 0 per attempt, then written by setLoginResult.
	 */
	private int loginResult = 0;
	public String errorMessage = "";
	
	/**
	 * Built together with the activity, so it exists before any login thread can ask for it.
	 */
	private Handler loginHandler = new LoginHandler(LoginActivity.this);
	
	public static ProgressDialog getProgressDialog(LoginActivity activity){
		return activity.progressDialog;
	}
	
	public static void setLoginResult(LoginActivity activity, int result){
		activity.loginResult = result;
	}
	
	public static void cancelLogin(LoginActivity activity){
		activity.loggingIn = false;
	}
	
	public static boolean isLoggingIn(LoginActivity activity){
		return activity.loggingIn;
	}
	
	public static int getLoginResult(LoginActivity activity){
		return activity.loginResult;
	}
	
	public static Handler getLoginHandler(LoginActivity activity){
		return activity.loginHandler;
	}
	
	public final void login() {
		// Both values are trimmed before checking, so an entry of only spaces counts as empty and
		// is rejected with a toast.
		String username = usernameView.getText().toString().trim();
		String password = passwordView.getText().toString().trim();
		
		if ("".equals(username)) {
			Toast.makeText(this, "用户名称不能为空!", Toast.LENGTH_SHORT).show();
			usernameView.requestFocus();
			return;
		}
		if ("".equals(password)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			passwordView.requestFocus();
			return;
		}
		
		// The flag and result are reset before the thread starts, so values from an earlier or
		// cancelled attempt are not read back.
		loggingIn = true;
		loginResult = 0;
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("登陆中,请稍后...");
		progressDialog.setIndeterminate(false); 
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消", new LoginCancelListener(this));
		
		loginThread = new LoginThread(this, username, password);
		// The thread starts before the dialog is shown, so it may already be working while the
		// dialog appears.
		loginThread.start();
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题		
		setContentView(R.layout.login);

		settings = new PreferenceStore(getApplicationContext(),
						"app");

		usernameView = (TextView) findViewById(R.id.username);
		passwordView = (TextView) findViewById(R.id.password);

		// Prefilled from the "UserName" key of the "app" preference store.
		usernameView.setText(settings.getValue("UserName"));

		//设置版本
		String versionName = " V" + UploadConstants.getVersionName(LoginActivity.this);
		versionView = (TextView) findViewById(R.id.textVersion);
		versionView.setText(versionName);
		
		((Button) findViewById(R.id.btnLogin)).setOnClickListener(new LoginClickListener(this));
		
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new CancelClickListener(this));
	}	
}
