/*
 * Reports map SDK startup events as toasts and records whether key authorization succeeded in the
 * application's isInitialized flag.
 */
package app.cover;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.ralletor.qerwcover.BaiduApplication;

public final class MapInitListener implements MKGeneralListener {

	public final void onGetNetworkState(int iError) {
		// Only network codes 2 and 3 show a message, each its own. Other codes are ignored.
		if (iError == 2) {
			Toast.makeText(
					BaiduApplication.getInstance().getApplicationContext(),
					"您的网络出错啦！", Toast.LENGTH_LONG).show();
		} else if (iError == 3) {
			Toast.makeText(
					BaiduApplication.getInstance().getApplicationContext(),
					"输入正确的检索条件！", Toast.LENGTH_LONG).show();
		}
	}

	public final void onGetPermissionState(int iError) {
		// Any nonzero permission code marks the map as not initialized and shows the code. Only 0
		// sets the flag to true.
		if (iError != 0) {
			Toast.makeText(
					BaiduApplication.getInstance().getApplicationContext(),
					"请在输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError,
					Toast.LENGTH_LONG).show();
			BaiduApplication.getInstance().isInitialized = false;
		} else {
			BaiduApplication.getInstance().isInitialized = true;
			Toast.makeText(
					BaiduApplication.getInstance().getApplicationContext(),
					"key认证成功", Toast.LENGTH_LONG).show();
		}
	}
}
