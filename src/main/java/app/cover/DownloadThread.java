/*
 * Runs ApiClient.download off the UI thread into one fixed file in external storage, overwriting
 * any earlier copy. Success calls scheduleUiTask. Any failure prints the error and dismisses
 * activity.progressDialog.
 */
package app.cover;

import android.os.Environment;

import com.ralletor.qerwcover.MainActivity;

import java.io.File;

// 下载新版本安装包, 完成后交给主线程安装
public final class DownloadThread extends Thread {
	final MainActivity activity;
	private final String url;

	public DownloadThread(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		try {
			ApiClient.download(url, new File(Environment.getExternalStorageDirectory(),
					"patrol_new.apk"));
			activity.scheduleUiTask();
		} catch (Exception e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
		}
	}
}
