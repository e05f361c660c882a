/*
 * Negative button of the update prompt on MainActivity. Dismissing the dialog means nothing is
 * downloaded and no activity state changes.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

// 暂不更新: 关闭对话框
public final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public CancelUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
