/*
 * Requests a location fix when the client exists and has started, adds one to activity.counter,
 * and reposts itself on mainHandler after requestDelay ms. Removing the callback stops the cycle.
 */
package app.cover;

import com.ralletor.qerwcover.MainActivity;

// 定时任务: 刷新定位, 按requestDelay间隔重复
public final class UpdateCheckRunnable implements Runnable {
	final MainActivity activity;

	public UpdateCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.locationClient != null && activity.locationClient.isStarted()) {
			activity.locationClient.requestLocation();
		}
		activity.counter++;
		activity.mainHandler.postDelayed(this, activity.requestDelay);
	}
}
