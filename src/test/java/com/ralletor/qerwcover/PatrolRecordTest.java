/*
 * Tests the patrol record list (CheckTask) and its reply screen (CheckTaskReply), reusing
 * FileDownloadTest's static helpers. open taps a record and builds the reply screen from the
 * intent the list started. The tests cover marking a record read, replying with a photo picked
 * through a content URI, a blank reply being refused, a failed post leaving the screen open, and
 * paging of both lists.
 */
package com.ralletor.qerwcover;

import static com.ralletor.qerwcover.FileDownloadTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.cover.ApiClient;
import backend.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

public class PatrolRecordTest extends AppTestBase {

	static CheckTaskReply open(CheckTask records, int position) {
		click(records, position);
		return start(CheckTaskReply.class, shadowOf(records).getNextStartedActivity());
	}

	@Test
	public void openedRecordIsMarkedReadAndTakesAReplyWithAPickedPhoto() throws Exception {
		CheckTaskReply reply = open(start(CheckTask.class, menu("巡查记录")), 0);
		// Opening record 201 marks it read on the server.
		assertEquals("1", store.record("201").getString("IsRead"));
		// Row 0 of the reply screen is the record itself, its parts joined with <br>.
		assertEquals("发布人:管理员 2024-05-06 08:00<br>发布标题:<br>五月巡查安排<br>发布内容:<br>请于本周完成鼓楼区井盖巡查", row(reply, 0));

		shadowOf(reply).clearNextStartedActivities();
		reply.findViewById(R.id.btnSelPhoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(reply).getNextStartedActivityForResult();
		// Request code 2 is the photo picker's code for this screen.
		assertEquals(2, pick.requestCode);
		File photo = Files.write(RuntimeEnvironment.getTempDirectory().createFile("p7.jpg", ""), new byte[] {1, 2, 3}).toFile();
		Uri uri = Uri.parse("content://gallery.example/images/7");
		// The cursor answers the content URI query with name, size, file path and id, so the
		// screen can find the picked file on disk.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_display_name", "_size", "_data", "_id"));
		cursor.setResults(new Object[][] {{"p7.jpg", "3", photo.getPath(), "7"}});
		shadowOf(reply.getContentResolver()).setCursor(uri, cursor);
		shadowOf(reply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		reply.replyInput.setText("已处理");
		reply.findViewById(R.id.btnReply).performClick();
		assertEquals("回复成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(reply.isFinishing());
		// Entry 0 is the seeded reply to record 201, so the new reply is entry 1.
		JSONObject mine = new JSONArray(ApiClient.httpGet("http://api.example:8024/Api/TaskReplyListJson.aspx?curpage=0&pagesize=10&id=201")).getJSONObject(1);
		assertEquals("zhangsan 已处理", mine.getString("UserName") + " " + mine.getString("Content"));
		// The first upload to the reply endpoint carries the picked file's three bytes.
		assertArrayEquals(new byte[] {1, 2, 3}, store.uploadsTo("/Api/TaskReplyPost.aspx").get(0).files.get(0).data);
	}

	@Test
	public void emptyReplyIsRefusedAndAReplyTheServerDidNotTakeStays() throws Exception {
		CheckTaskReply reply = open(start(CheckTask.class, menu("巡查记录")), 0);
		reply.replyInput.setText("  ");
		reply.findViewById(R.id.btnReply).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
		// The refused reply adds nothing; only the seeded reply remains.
		assertEquals(1, store.repliesTo("201").size());

		// With the server stopped, the post fails, and the screen shows the failure toast and
		// stays open.
		StubServer.stop();
		reply.replyInput.setText("已处理");
		reply.findViewById(R.id.btnReply).performClick();
		assertEquals("回复失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
	}

	@Test
	public void loadMoreAppendsRecordsAndRepliesAfterTheFirstPage() throws Exception {
		// Eleven extra records and eleven extra replies to record 201 push both lists past their
		// first page.
		for (int i = 1; i <= 11; i++) {
			store.records.add(new JSONObject("{UserId:'1',IsRead:'1',UserName:'管理员',Content:'',SysDate:'2024-04-01 08:00'}").put("Id", "6" + i).put("Title", "记录" + i));
			store.replies.add(new JSONObject("{RecordId:'201',UserName:'lisi',Title:'',SysDate:'2024-05-07 09:00'}").put("Id", "7" + i).put("Content", "回复" + i));
		}
		CheckTask records = start(CheckTask.class, menu("巡查记录"));
		loadMore(records);
		// After one load-more the record list holds 15 rows, with the eleventh added record at
		// position 13.
		assertEquals(15, records.getListView().getCount());
		assertEquals("记录11<br>管理员 2024-04-01 08:00", row(records, 13));

		CheckTaskReply reply = open(records, 0);
		loadMore(reply);
		assertEquals(14, reply.getListView().getCount());
		// Rows 0 and 1 hold the record and the seeded reply, so added reply i sits at row i + 1.
		for (int i = 1; i <= 11; i++) {
			assertEquals("回复人:lisi 2024-05-07 09:00<br>回复内容:<br>回复" + i, row(reply, i + 1));
		}
	}
}
