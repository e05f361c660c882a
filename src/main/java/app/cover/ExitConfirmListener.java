/*
 * Positive button of the exit prompt. It calls logExit while the activity is still running, then
 * dismisses the dialog and finishes MainActivity.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.logExit();
		dialog.dismiss();
		activity.finish();
	}
}
