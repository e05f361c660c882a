package com.ralletor.qerwcover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cover.ApiClient;
import backend.Store;
import backend.StubServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the back-end stand-in with a fresh store and clears the app's shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Store store;

	@Before
	public void resetServerAndState() throws Exception {
		StubServer.log = false;
		store = StubServer.isRunning() ? StubServer.reset() : StubServer.start();
		ApiClient.userName = ApiClient.userId = ApiClient.mobile = "";
		ApiClient.roleId = ApiClient.deptId = ApiClient.coverId = ApiClient.coverRfId = "";
		ApiClient.listSource = "";
		ApiClient.latitude = ApiClient.longitude = 0;
		MainActivity.bluetoothSocket = null;
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
