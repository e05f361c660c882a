/*
 * Cancel button of the login progress dialog. It calls LoginActivity.cancelLogin, then cancels the
 * dialog. LoginHandler drops a reply when isLoggingIn is false.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.LoginActivity;

public final class LoginCancelListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	public LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		LoginActivity.cancelLogin(activity);
		dialog.cancel();
	}
}
