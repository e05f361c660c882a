/*
 * OK button of the dialog that says no newer version exists. It only dismisses the dialog.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

// 已是最新版: 关闭对话框
public final class NoUpdateOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public NoUpdateOkListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
