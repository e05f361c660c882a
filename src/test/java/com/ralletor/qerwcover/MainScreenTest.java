/*
 * Tests MainActivity and the SystemParam settings screen. MainActivity's areas are header texts,
 * location display and its timed refresh, grid and menu navigation, version check and APK update,
 * about and exit dialogs, and clock-in. start sets the phone's device id on the TelephonyManager
 * shadow before setup, so the screen sees it when created. startMain also saves a user in the
 * "app" preferences, as a login would. The @Before gives the server the same version as the app,
 * so an update dialog appears only in tests that raise it.
 */
package com.ralletor.qerwcover;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import app.cover.ApiClient;
import app.cover.PreferenceStore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Before
	public void sameVersionOnServer() {
		store.verCode = "1"; // the manifest's; tests of the update set the seeded "2"
	}

	/** sn: the phone's device number, null for none. */
	private static <T extends Activity> T start(Class<T> screen, String sn) {
		ActivityController<T> c = Robolectric.buildActivity(screen);
		// c.get() exists before setup runs, so the device id is in place when onCreate reads it.
		shadowOf((TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(sn);
		return c.setup().get();
	}

	/** MainActivity with a saved user, as after a login. */
	private static MainActivity startMain(String sn) {
		PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication(), "app");
		prefs.setValue("UserName", "zhangsan");
		prefs.setValue("UserId", "1");
		return start(MainActivity.class, sn);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String opened(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Idling after the click runs whatever the button's handler posted; the dialog is returned so
	 * callers can check isShowing.
	 */
	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void mainScreenShowsVersionUserAndPositionAndRefreshesItEveryDelay() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the screen is built, so the simulated fix below
		// reaches the screen.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = startMain(null);
		assertEquals("井盖巡查 V1.0|当前用户:zhangsan", text(main, R.id.txt_top_title) + "|" + text(main, R.id.textTop));

		// A fix updates both the on-screen text and the static ApiClient latitude and longitude.
		shadowOf(lm).simulateLocation(fix(26.08, 119.3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前位置:26.08,119.3", text(main, R.id.textGps));
		assertEquals("26.08,119.3", ApiClient.latitude + "," + ApiClient.longitude);

		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(26.1, 119.25));
		// With the default frequency of 1 the delay is 60,000 ms; each minute idled runs one
		// refresh, which reads the last known location, so two minutes give counter 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("当前位置:26.1,119.25", text(main, R.id.textGps));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(2, main.counter);
	}

	@Test
	public void eachMenuTextOpensItsScreen() {
		MainActivity main = startMain(null);
		GridView grid = main.findViewById(R.id.gridview);
		StringBuilder seen = new StringBuilder();
		// Grid positions 0 to 5 each open a screen; the seven menu texts follow, and the expected
		// string joins their short class names in that order.
		for (int i = 0; i < 6; i++) {
			grid.performItemClick(null, i, i);
			seen.append(opened(main));
		}
		for (String item : "照片上传 视频上传 文本附件 查询中心 巡查记录 行政法规 井盖采集".split(" ")) {
			main.handleMenuItem(item);
			seen.append(opened(main));
		}
		assertEquals(".TaskListActivity.CoverListActivity.ReadCoverBlueToothActivity.BlueToothActivity"
				+ ".OpenLockActivity.SystemParam.PhotoUpload.VideoUpload.Attach.QueryCenter.CheckTask"
				+ ".FilePathList.CoverListActivity", seen.toString());
		// The add-cover menu item reuses CoverListActivity and marks listSource, so a tapped
		// department opens AddCoverActivity.
		assertEquals("AddCoverActivity", ApiClient.listSource);
		// Grid position 6 is the exit item and only shows the confirmation dialog.
		grid.performItemClick(null, 6, 6);
		assertEquals("确认退出吗？", message());
	}

	@Test
	public void newerServerVersionAtStartDownloadsApkAndOpensInstaller() throws Exception {
		// Server version 2 is higher than the app's 1, so the update offer appears as soon as the
		// screen starts.
		store.verCode = "2";
		MainActivity main = startMain(null);
		assertTrue(message(), message().contains("发现新版本:1.1 Code:2"));
		click(BUTTON_POSITIVE);
		// peekNextStartedActivity leaves the intent queued, so it can still be read after the
		// download finishes.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertSame(main.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(main.progressDialog.isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(), "patrol_new.apk");
		// The downloaded file under external storage must equal the server's APK bytes, and the
		// installer intent then points at that file with the package-archive type.
		assertArrayEquals(store.apk, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk) + " application/vnd.android.package-archive",
				install.getAction() + " " + install.getData() + " " + install.getType());
	}

	@Test
	public void checkForUpdateOffersUpdateOnlyWhenServerVersionIsHigher() {
		MainActivity main = startMain(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Menu.FIRST + 2 is the update check; with equal versions it reports the app as current,
		// and after raising the server version it offers the update, which the negative button
		// dismisses.
		shadowOf(main).clickMenuItem(Menu.FIRST + 2);
		assertTrue(message(), message().contains("已是最新版"));
		click(BUTTON_POSITIVE);

		store.verCode = "2";
		shadowOf(main).clickMenuItem(Menu.FIRST + 2);
		assertTrue(message(), message().contains("发现新版本"));
		assertFalse(click(BUTTON_NEGATIVE).isShowing());
	}

	@Test
	public void aboutShowsVersionAndExitAsksThenPostsExitLogAndCloses() {
		MainActivity main = startMain("SN-7");
		// Menu.FIRST shows the about text, and Menu.FIRST + 1 asks to exit like the back key does.
		shadowOf(main).clickMenuItem(Menu.FIRST);
		assertEquals("版本:V1.0\n开发商:Ralletor\n网址:http://www.vendor.example", message());
		assertFalse(click(BUTTON_POSITIVE).isShowing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认退出吗？", message());
		assertFalse(click(BUTTON_NEGATIVE).isShowing());
		assertFalse(main.isFinishing());

		shadowOf(main).clickMenuItem(Menu.FIRST + 1);
		click(BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// Confirming exit posts an exit clock-in for the device id before the screen finishes.
		assertEquals("退出", store.clockInsOf("SN-7").get(0).optString("Type"));
	}

	@Test
	public void clockInSucceedsOnceADayAndFailsWithoutDeviceNumber() {
		MainActivity main = startMain("SN-7");
		main.handleMenuItem("上班打卡");
		assertEquals("打卡成功!", ShadowToast.getTextOfLatestToast());
		// A second clock-in on the same day is refused, and the server keeps only the single
		// entry.
		main.handleMenuItem("上班打卡");
		assertEquals("已经打卡!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.clockInsOf("SN-7").size());

		// Without a device id the clock-in fails.
		startMain(null).handleMenuItem("上班打卡");
		assertEquals("打卡失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedFrequencyIsUsedByNextMainScreen() {
		ApiClient.userName = "zhangsan";
		ApiClient.mobile = "13800000001";
		SystemParam param = start(SystemParam.class, "SN-7");
		// SystemParam fills its fields from ApiClient, the device id and the saved frequency,
		// which is 1 before any save.
		assertEquals("zhangsan SN-7 13800000001 1", text(param, R.id.UserName) + " " + text(param, R.id.Sn)
				+ " " + text(param, R.id.Mobile) + " " + text(param, R.id.RequestFreq));
		((TextView) param.findViewById(R.id.RequestFreq)).setText(" 5 ");
		param.findViewById(R.id.btnSave).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(5 * 60 * 1000, startMain(null).requestDelay);

		param.findViewById(R.id.btnCancel).performClick();
		assertTrue(param.isFinishing());
	}

	@Test
	public void badFrequencyInputFallsBackToOneMinute() {
		// parseIntOrDefault returns the default for null and trims before parsing.
		assertEquals(1, ApiClient.parseIntOrDefault(null, 1));
		assertEquals(7, ApiClient.parseIntOrDefault(" 7 ", 1));
		// Empty, zero, negative and non-numeric inputs all fall back to a frequency of "1".
		for (String bad : new String[] {"", "0", "-3", "5分"}) {
			assertEquals(bad, "1", ApiClient.normalizeDelay(bad));
		}
	}
}
