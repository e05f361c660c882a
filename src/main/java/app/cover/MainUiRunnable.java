/*
 * Closes activity.progressDialog and then calls installApk, in that order.
 */
package app.cover;

import com.ralletor.qerwcover.MainActivity;

// 下载完成: 关闭进度框并安装
public final class MainUiRunnable implements Runnable {
	final MainActivity activity;

	public MainUiRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.progressDialog.dismiss();
		activity.installApk();
	}
}
