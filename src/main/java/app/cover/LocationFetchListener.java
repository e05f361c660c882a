/*
 * Copies the latest coordinates from ApiClient into the attach screen. The X field gets latitude
 * and the Y field gets longitude; UploadThread sends them as Point1 and Point2. A latitude of
 * exactly 0.0 is reported as failure.
 */
package app.cover;

import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.Attach;

public final class LocationFetchListener implements View.OnClickListener {
	
	final Attach attach;
	
	public LocationFetchListener(Attach attach) {
		this.attach = attach;
	}

	public final void onClick(View v) {
		attach.pointXView.setText(String.valueOf(ApiClient.latitude));
		attach.pointYView.setText(String.valueOf(ApiClient.longitude));

		if (ApiClient.latitude != 0.0) {
			Toast.makeText(attach.getApplicationContext(), "获取坐标成功!",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(attach.getApplicationContext(), "获取坐标失败!",
					Toast.LENGTH_LONG).show();
		}
	}

}
