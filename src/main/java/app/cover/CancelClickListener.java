/*
 * Click handler for the login screen's cancel button. It finishes LoginActivity without sending a
 * login request.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.LoginActivity;

public final class CancelClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public CancelClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
