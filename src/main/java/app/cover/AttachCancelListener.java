/*
 * Closes the attach screen with result code 1, which reaches the starting activity's
 * onActivityResult if it was started for a result.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.Attach;

public final class AttachCancelListener implements View.OnClickListener {
	
	final Attach attach;
	
	public AttachCancelListener(Attach attach) {
		this.attach = attach;
	}

	public final void onClick(View v) {
		attach.setResult(1);
		attach.finish();
	}

}
