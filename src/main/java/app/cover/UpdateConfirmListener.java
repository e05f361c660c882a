/*
 * Positive button of the update prompt: it closes the prompt, puts a new progress dialog on the
 * activity and passes a fixed installer address to downloadApk. The dialog must be set first
 * because DownloadThread and MainUiRunnable dismiss activity.progressDialog.
 */
package app.cover;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ralletor.qerwcover.MainActivity;

// 更新: 显示下载进度框并下载新版本
public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public UpdateConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle("正在下载");
		activity.progressDialog.setMessage("请稍后...");
		activity.downloadApk("http://www.vendor.example/test/patrol.apk");
	}
}
