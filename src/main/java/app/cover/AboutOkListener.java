/*
 * Click handler for an OK button in a dialog on MainActivity. It only dismisses the dialog and
 * changes no state.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

// 关于: 关闭对话框
public final class AboutOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public AboutOkListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
