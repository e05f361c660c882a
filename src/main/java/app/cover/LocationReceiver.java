/*
 * Location callback for MainActivity. Each fix overwrites the shared ApiClient coordinates that
 * other screens read, then shows them in the textGps view.
 */
package app.cover;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.R;

// 定位结果: 保存当前坐标并显示在主界面
public final class LocationReceiver implements BDLocationListener {
	final MainActivity activity;

	public LocationReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public final void onReceiveLocation(BDLocation location) {
		ApiClient.latitude = location.getLatitude();
		ApiClient.longitude = location.getLongitude();
		TextView gpsText = (TextView) activity.findViewById(R.id.textGps);
		// Doubles print in Java's default form, e.g. "当前位置:39.9,116.4".
		gpsText.setText("当前位置:" + ApiClient.latitude + "," + ApiClient.longitude);
	}
}
