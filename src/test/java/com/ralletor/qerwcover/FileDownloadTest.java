/*
 * Tests the regulation download path: a main-menu item opens the folder list, a folder opens its
 * files, and a file tap asks for confirmation. Confirming starts the MyFileManager folder picker
 * for a result, and that result, fed back to the file list, makes it download the file into the
 * picked folder. Its static helpers are shared with PatrolRecordTest. menu opens MainActivity as
 * user "1" and returns the intent a menu item started. start builds any screen from such an
 * intent, and row, click and loadMore act on list screens.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import app.cover.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class FileDownloadTest extends AppTestBase {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent menu(String item) {
		ApiClient.userId = "1";
		MainActivity main = start(MainActivity.class, null);
		main.handleMenuItem(item);
		// Returns null when the menu item starts nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	static String row(ListActivity screen, int position) {
		// Reads the adapter's item rather than the drawn row; a null item becomes the string
		// "null".
		return String.valueOf(screen.getListView().getAdapter().getItem(position));
	}

	static void click(ListActivity screen, int position) {
		screen.getListView().performItemClick(null, position, position);
	}

	// scrolls to the footer and taps its load-more button
	static void loadMore(ListActivity screen) {
		// Selecting the last adapter position scrolls the footer into view; idling lays it out
		// before the button is looked up.
		screen.setSelection(screen.getListView().getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.loadMoreButton).performClick();
		// Advancing the main looper clock by a second runs work the button posted with a delay up
		// to that span, so the new page is in the adapter on return.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	static String shown(MyFileManager manager, int position) {
		// Unlike row, this reads the drawn text view, which is where the picker's back rows show
		// their labels.
		return ((TextView) manager.getListAdapter().getView(position, null, null).findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void regulationFileIsDownloadedIntoFolderPickedInFileManager() throws Exception {
		// Ten added categories of this type push the list past one page; after one load-more, the
		// tenth added one sits at position 11.
		for (int i = 1; i <= 10; i++) {
			store.categories.add(new JSONObject().put("Id", "9" + i).put("Type", "行政法规").put("Name", "类别" + i));
		}
		FilePathList paths = start(FilePathList.class, menu("行政法规"));
		assertEquals("行政法规", paths.getTitle());
		loadMore(paths);
		assertEquals("城市排水条例 类别10", row(paths, 1) + " " + row(paths, 11));
		assertEquals("下一页", ((Button) paths.findViewById(R.id.loadMoreButton)).getText());
		click(paths, 0);
		FileList files = start(FileList.class, shadowOf(paths).getNextStartedActivity());
		assertEquals("水法实施细则", row(files, 1));
		// Clearing the queue leaves only the intents the following tap starts, so the picker's
		// for-result intent is the one read.
		shadowOf(files).clearNextStartedActivities();
		click(files, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定下载？", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
		// Request code 1 is the code the file list uses to recognise the picker's answer when the
		// result is passed back.
		assertEquals(1, pick.requestCode);

		// from "/" into dir/sub by clicking rows, then back up with the parent row
		File dir = RuntimeEnvironment.getTempDirectory().create("i9").toFile().getCanonicalFile();
		new File(dir, "sub").mkdir();
		MyFileManager manager = start(MyFileManager.class, pick.intent);
		// Dropping the leading slash and splitting gives each folder from the root down; each one
		// is found by its row label and clicked in turn.
		for (String part : (dir + "/sub").substring(1).split("/")) {
			int i = 0;
			while (!part.equals(row(manager, i))) {
				i++;
			}
			click(manager, i);
		}
		// Inside a folder, rows 0 and 1 are the back-to-root and up-one-level entries, so real
		// entries start at index 2.
		assertEquals("返回根目录..", shown(manager, 0));
		assertEquals("返回上一层..", shown(manager, 1));
		click(manager, 1);
		assertEquals(dir.getPath(), ((TextView) manager.findViewById(R.id.mPath)).getText());
		assertEquals("sub", shown(manager, 2));
		manager.findViewById(R.id.buttonConfirm).performClick();

		// The picker's result code and intent are handed back to the file list by hand through
		// receiveResult, which triggers the download.
		shadowOf(files).receiveResult(pick.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
		// The saved file must equal, byte for byte as UTF-8 text, what the server returns for the
		// same path.
		assertEquals(ApiClient.httpGet("http://server.example:8024/UploadFile/law/water-law-rules.txt"),
				new String(Files.readAllBytes(new File(dir, "water-law-rules.txt").toPath()), "UTF-8"));
	}
}
