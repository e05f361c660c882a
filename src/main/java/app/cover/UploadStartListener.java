/*
 * Starts an upload from the attach screen. It resets the attempt counter to 0, builds a cancelable
 * progress dialog, stores it and a new UploadThread on the Attach activity, then starts the thread
 * and shows the dialog.
 */
package app.cover;

import android.app.ProgressDialog;
import android.view.View;

import com.ralletor.qerwcover.Attach;

public final class UploadStartListener implements View.OnClickListener {
	
	final Attach attach;
	
	public UploadStartListener(Attach attach) {
		this.attach = attach;
	}

	public final void onClick(View v) {
		Attach.setUploadAttempts(attach, 0);

		// The dialog must be stored before the thread starts, because the thread cancels it
		// through the activity when it ends.
		Attach.setProgressDialog(attach, new ProgressDialog(attach));
		Attach.getProgressDialog(attach).setTitle("提示");
		Attach.getProgressDialog(attach).setMessage("上传中,请稍后...");
		Attach.getProgressDialog(attach).setIndeterminate(false);
		Attach.getProgressDialog(attach).setCancelable(true);
		Attach.getProgressDialog(attach).setButton("取消", new UploadCancelListener(this));

		Attach.setThread(attach, new UploadThread(this));
		Attach.getThread(attach).start();
		Attach.getProgressDialog(attach).show();
	}
}
