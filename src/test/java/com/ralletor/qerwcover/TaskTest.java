/*
 * Tests the task screens and the polling service against the server's task data. The list tests
 * open TaskListActivity as user 1, switch tabs to change the status filter, fetch a second page
 * with a simulated pull-up and open a task from a row. The detail tests open TaskInfoActivity from
 * built extras, attach a gallery photo through a faked content resolver, then save or fail to
 * save. The service test binds TaskService to TestServiceActivity and checks its notification.
 * Work that finishes later is awaited with waitFor, and server state is read back from store.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import app.cover.ApiClient;
import app.cover.OverScrollHelper;
import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTestBase {

	private TaskListActivity openTaskList() throws Exception {
		// Set before the activity is built, so its first load already asks for user 1's tasks.
		ApiClient.userId = "1";
		TaskListActivity a = Robolectric.buildActivity(TaskListActivity.class).setup().get();
		waitFor(() -> rows(a) == 2); // 未处理: 101, 102
		return a;
	}

	private static int rows(TaskListActivity a) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Header views are adapter items too, so they are subtracted: with one header and six
		// tasks the adapter reports 7 and this gives 6.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static void pullUp(TaskListActivity a) {
		// Simulates dragging past the bottom of the pull-to-refresh list, the gesture that asks
		// for the next page.
		OverScrollHelper.overScroll((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list), 0, 0, 30, 0, true);
	}

	private static int tabColor(TabHost host, String tag) {
		// Robolectric's tab spec keeps the indicator view, so its text color shows how the screen
		// styled that tab.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
		return ((TextView) spec.getIndicatorAsView()).getCurrentTextColor();
	}

	private long taskListRequests() {
		// Counting task-list requests before and after an action shows whether the action reached
		// the server.
		return store.requests.stream().filter(r -> r.contains("/Api/TaskListJson.aspx")).count();
	}

	@Test
	public void taskListSwitchesTabsPagesByPullAndOpensTask() throws Exception {
		TaskListActivity a = openTaskList();
		a.tabHost.setCurrentTabByTag("tab2");
		assertEquals("1", a.statusFilter);
		// The selected tab must be blue and the unselected ones grey.
		assertEquals(Color.rgb(51, 102, 170), tabColor(a.tabHost, "tab2"));
		assertEquals(Color.rgb(153, 153, 153), tabColor(a.tabHost, "tab1"));
		// Five rows make a full page here, which is why the pull that follows can bring in a
		// sixth.
		waitFor(() -> rows(a) == 5); // 处理中: 103..107, a full page
		pullUp(a);
		waitFor(() -> rows(a) == 6); // 108 from the second page

		ListView list = (ListView) a.findViewById(android.R.id.list);
		// With one header view, position 6 is the sixth task, 108, which came from the second
		// page.
		list.performItemClick(null, 6, 6);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("108", next.getStringExtra("Id"));
		assertEquals("井盖积水3", next.getStringExtra("Title"));
		assertEquals("1", next.getStringExtra("WorkStatus"));
	}

	@Test
	public void shortListTurnsPullingOff() throws Exception {
		TaskListActivity a = openTaskList();
		a.tabHost.setCurrentTabByTag("tab3");
		waitFor(() -> rows(a) == 2); // 已完成: 109, 110, less than a page
		// Two rows are short of a page, so a pull must send nothing: the request count before and
		// after must match.
		long asked = taskListRequests();
		pullUp(a);
		// Runs the main looper's queued work so that any request the pull posted has gone out
		// before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asked, taskListRequests());
		assertEquals(2, rows(a));
	}

	private Activity openTask(String id, String status) {
		// Supplies Id, Title and WorkStatus, the extras the list sends, plus CoverId and Remark,
		// then takes the screen through its whole start with setup.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
				.putExtra("Id", id).putExtra("Title", "井盖破损待修").putExtra("CoverId", "1")
				.putExtra("WorkStatus", status).putExtra("Remark", "");
		return Robolectric.buildActivity(TaskInfoActivity.class, i).setup().get();
	}

	@Test
	public void taskInfoMarksReadAndSavesStatusRemarkAndPickedPhoto() throws Exception {
		ApiClient.userId = "1";
		Activity a = openTask("101", "0");
		// Opening task 101 must mark it read on the server.
		assertEquals("1", store.task("101").optString("IsRead"));

		// A real 40x30 JPEG, so the screen can decode the picked photo.
		File photo = File.createTempFile("task", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri uri = Uri.parse("content://gallery.test/images/7");
		RoboCursor cursor = new RoboCursor();
		// Queries for this Uri return one row with the photo's display name, type, file path and
		// id.
		cursor.setColumnNames(Arrays.asList("_display_name", "mime_type", "_data", "_id"));
		cursor.setResults(new Object[][] {{"p7.jpg", "image/jpeg", photo.getPath(), "7"}});
		shadowOf(a.getContentResolver()).setCursor(uri, cursor);
		// The same Uri also yields the file's bytes as a stream, so the photo can be read either
		// by path or by stream.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
		a.findViewById(R.id.btnSelPhoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// Request code 2 is the photo picker's; the result is delivered for that same intent.
		assertEquals(2, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView shown = a.findViewById(R.id.photo);
		new Instrumentation().callActivityOnStop(a); // the user leaves and comes back: the photo still draws
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());

		((Spinner) a.findViewById(R.id.spinnerStatus)).setSelection(1); // 已完成
		((EditText) a.findViewById(R.id.Remark)).setText("已修好");
		// Spinner position 1 is 已完成, which must be stored as WorkStatus 2, as checked below.
		a.findViewById(R.id.btnSave).performClick();
		// The screen closes itself after a successful save, so waiting for isFinishing waits for
		// the save.
		waitFor(a::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("2", store.task("101").optString("WorkStatus"));
		assertEquals("已修好", store.task("101").optString("Remark"));
		// The task's photo upload holds one file part carrying the picked file's display name and
		// all of its bytes.
		Store.Upload up = store.uploadsTo("/Api/TaskUploadPhoto.aspx").get(0);
		assertEquals("p7.jpg", up.files.get(0).fileName);
		assertEquals(photo.length(), up.files.get(0).data.length);
	}

	@Test
	public void failedSaveStaysOpenUntilClosed() throws Exception {
		// Task 999 is not in the store, so the server answers 0 and the save fails.
		Activity a = openTask("999", "1");
		a.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "保存失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btnCancel).performClick();
		assertTrue(a.isFinishing());
		// Cancel leaves result code 1, RESULT_FIRST_USER, before finishing.
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void serviceShowsTimeAndNotifiesOnlyWhileTasksAreUnread() throws Exception {
		ApiClient.userId = "1";
		Context ctx = RuntimeEnvironment.getApplication();
		TaskService service = Robolectric.setupService(TaskService.class);
		// Registering the service's binder lets the activity's bindService reach this TaskService
		// instance under Robolectric.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(ctx, TaskService.class), service.onBind(null));
		TestServiceActivity a = Robolectric.buildActivity(TestServiceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The status text is a fixed prefix followed by the time as yyyy-MM-dd HH:mm:ss.
		assertTrue(((TextView) a.findViewById(R.id.textStatus)).getText().toString()
				.matches("I am frome Service :\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tasks 101 and 102 start unread, so the first poll posts a notification whose tap opens
		// the task list.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TaskListActivity.class.getName(), open.getComponent().getClassName());

		nm.cancelAll();
		// Moving both unread tasks to status 1 leaves no task in status 0 for the next poll.
		store.task("101").put("WorkStatus", "1");
		store.task("102").put("WorkStatus", "1");
		long asked = taskListRequests();
		// Advancing the clock by one poll interval must cause exactly one more task-list request,
		// and that poll must post no notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApiClient.pollInterval));
		assertEquals(asked + 1, taskListRequests());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
