/*
 * Negative button of MainActivity's exit prompt. It only dismisses the dialog, so the activity
 * stays open and logExit is not called.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

// 取消退出: 关闭对话框
public final class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public ExitCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
