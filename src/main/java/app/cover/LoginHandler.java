/*
 * Handles LoginThread's message: it drops the reply of a cancelled login and toasts errorMessage
 * when the result is not 1. On success it copies the user into ApiClient, saves part of it to
 * settings and replaces LoginActivity with MainActivity.
 */
package app.cover;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralletor.qerwcover.LoginActivity;
import com.ralletor.qerwcover.MainActivity;

import org.json.JSONObject;

// 处理登录结果: 成功时保存用户并打开主界面
public final class LoginHandler extends Handler {
	final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Dismissed before either check, so the dialog also closes for a cancelled or failed
		// login.
		LoginActivity.getProgressDialog(activity).dismiss();
		// 已取消的登录不再处理
		if (!LoginActivity.isLoggingIn(activity)) {
			return;
		}
		if (LoginActivity.getLoginResult(activity) != 1) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject user = (JSONObject) msg.obj;
		ApiClient.userName = user.optString("UserName");
		ApiClient.userId = user.optString("UserId");
		ApiClient.mobile = user.optString("Mobile");
		ApiClient.roleId = user.optString("RoleId");
		ApiClient.deptId = user.optString("DeptId");
		// RoleId and DeptId stay in memory only. Name, id and mobile are also written to settings.
		activity.settings.setValue("UserName", ApiClient.userName);
		activity.settings.setValue("UserId", ApiClient.userId);
		activity.settings.setValue("Mobile", ApiClient.mobile);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
