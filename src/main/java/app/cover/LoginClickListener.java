/*
 * Click handler that passes the login button click to LoginActivity.login without reading the
 * view.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.login();
	}
}
