/*
 * Posts the URL-encoded credentials as a form and stores returnMsg and returnCode on the activity.
 * It sends one message to the login handler after either outcome.
 */
package app.cover;

import android.os.Message;

import com.ralletor.qerwcover.LoginActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

// 登录线程: 向服务器验证用户, 结果交给LoginHandler
public final class LoginThread extends Thread {
	final LoginActivity activity;
	private final String username;
	private final String password;

	public LoginThread(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	public final void run() {
		// msg.obj stays null on failure. LoginHandler reads it only when the result is 1.
		Message msg = new Message();
		try {
			String json = ApiClient.post("http://api.example:8024/Api/Login.aspx",
					"UserName=" + URLEncoder.encode(username, "UTF-8")
							+ "&PassWord=" + URLEncoder.encode(password, "UTF-8"));
			JSONObject reader = new JSONObject(json);
			activity.errorMessage = reader.getString("returnMsg");
			LoginActivity.setLoginResult(activity,
					ApiClient.parseIntOrDefault(reader.getString("returnCode"), 0));
			msg.obj = reader;
		} catch (Exception e) {
			e.printStackTrace();
			activity.errorMessage = "服务器返回数据异常!";
			LoginActivity.setLoginResult(activity, 0);
		}
		LoginActivity.getLoginHandler(activity).sendMessage(msg);
	}
}
