/*
 * Binds to TaskService for as long as the screen exists. BIND_AUTO_CREATE creates the service if
 * it is not running, which starts its polling, and onDestroy unbinds with the same connection
 * object. The static accessors are the only way code outside the class can set boundService or
 * reach statusText.
 */
package com.ralletor.qerwcover;

import app.cover.TestServiceConnection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 绑定 TaskService, 连接后显示服务给出的当前时间.
 */
public class TestServiceActivity extends BaseActivity {

	private TaskService boundService;
	private TextView statusText;
	/**
	 * The same instance must be passed to both bindService and unbindService, so it is kept in a
	 * field.
	 */
	private TestServiceConnection connection = new TestServiceConnection(this);

	public static TaskService getBoundService(TestServiceActivity activity)
	{
		return activity.boundService;
	}

	public static void setBoundService(TestServiceActivity activity, TaskService service)
	{
		activity.boundService = service;
	}

	public static TextView getStatusText(TestServiceActivity activity)
	{
		return activity.statusText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_service);
		statusText = (TextView) findViewById(R.id.textStatus);
		bindService(new Intent(this, TaskService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
