/*
 * Polls the server for unhandled work orders and raises a notification when any exist. onCreate
 * posts TaskPollRunnable on the handler at once, and onDestroy removes it so pending polls are
 * dropped when the service ends. Binding clients receive a TaskServiceBinder built around the
 * service.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.TaskPollRunnable;
import app.cover.TaskServiceBinder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单提醒服务: 每隔 ApiClient.pollInterval 查询一次未处理的工单, 有则发出通知.
 */
public class TaskService extends Service {

	/**
	 * A fixed id makes each new notification replace the previous one instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 1;

	public Handler handler = new Handler();
	private TaskPollRunnable pollRunnable;

	@Override
	public void onCreate() {
		super.onCreate();
		pollRunnable = new TaskPollRunnable(this);
		handler.post(pollRunnable);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new TaskServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pollRunnable);
		super.onDestroy();
	}

	public String getCurrentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	//查询未处理(WorkStatus 0)的工单, 有则通知, 点击通知打开工单列表
	public void notifyUnreadTasks() {
		String json = ApiClient.post("http://server.example:8024/Api/TaskListJson.aspx",
				"curpageNum=0&userId=" + ApiClient.userId + "&workStatus=0");
		try {
			JSONArray datas = new JSONObject(json).getJSONArray("datas");
			// An empty first page posts nothing and leaves any earlier notification as it was.
			if (datas.length() == 0) {
				return;
			}
			Intent intent = new Intent(this, TaskListActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("您有未处理的工单")
					.setContentText(datas.getJSONObject(0).getString("Title"))
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.build();
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
