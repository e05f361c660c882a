/*
 * Tests OpenLockActivity's exchange with a lock over a paired Bluetooth socket, using
 * BluetoothTest's pairedSocket, reply and written helpers. tapOpenLock opens the screen as
 * department "1" and taps the open button, which must write the ReadCard frame. Replies fed into
 * the socket then drive the screen: a lock number leads to a password fetch and an OpenCard frame,
 * and other replies set status texts or toasts. Each test gets a fresh socket and activity, while
 * the @After clears OpenLockActivity.isOpening so reader threads stop between tests.
 */
package com.ralletor.qerwcover;

import static com.ralletor.qerwcover.BluetoothTest.pairedSocket;
import static com.ralletor.qerwcover.BluetoothTest.reply;
import static com.ralletor.qerwcover.BluetoothTest.written;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.widget.TextView;

import app.cover.ApiClient;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Smart lock: ReadCard, the lock's replies, GetLock and OpenCard. */
public class LockTest extends AppTestBase {

	/**
	 * Set by tapOpenLock for each test; reply and written act on this socket.
	 */
	private BluetoothSocket socket;
	private OpenLockActivity activity;
	private TextView msg;

	/** Opens the screen on a fresh socket and taps 开锁. */
	private void tapOpenLock() throws Exception {
		ApiClient.deptId = "1";
		socket = pairedSocket();
		activity = Robolectric.buildActivity(OpenLockActivity.class).setup().get();
		msg = activity.findViewById(R.id.textMsg);
		activity.findViewById(R.id.btnOpenLock).performClick();
		// written returns what the screen sent on the socket, which must be the exact ReadCard
		// frame.
		assertEquals("550101010101AA", written(socket));
	}

	/** The lock readers re-read MainActivity.bluetoothSocket until isOpening is cleared: stop them. */
	@After
	public void stopLockReaders() throws Exception {
		OpenLockActivity.isOpening = false;
		// The pause gives running readers time to see the cleared flag before the next test opens
		// a socket.
		Thread.sleep(100);
	}

	@Test
	public void openLockReadsNumberFetchesPasswordAndSendsOpenCard() throws Exception {
		tapOpenLock();
		reply(socket, "55021A2B3C4DAA");
		// Output appearing on the sink means the screen has fetched the lock's password and
		// written its next frame, which is checked just below.
		waitFor(() -> shadowOf(socket).getOutputStreamSink().available() > 0);
		assertEquals("编号:1A2B3C4D", msg.getText().toString());
		assertEquals("55030F1E2D3CAA", written(socket));

		// This reply appends the prompt to the lock-number text and also shows it as a toast.
		reply(socket, "55050000000000");
		waitFor(() -> msg.getText().toString().equals("编号:1A2B3C4D请开锁"));
		assertEquals("请开锁!", ShadowToast.getTextOfLatestToast());
	}

	/** Reader workers now alive (those of earlier tests stay blocked on their own sockets). */
	private static long lockReaders() {
		// Matching on the stack trace finds LockReaderTask threads whatever their names; only live
		// ones count.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
				&& Arrays.toString(e.getValue()).contains("LockReaderTask")).count();
	}

	@Test
	public void tappingOpenLockAgainKeepsOneReaderOnTheSocket() throws Exception {
		// Readers left by earlier tests remain, so the count is compared with a baseline rather
		// than with zero.
		long before = lockReaders();
		tapOpenLock();
		waitFor(() -> lockReaders() > before);
		long readers = lockReaders();
		// A second tap resends ReadCard but, after 200 ms, the number of reader threads is
		// unchanged, and the existing reader still handles the next reply.
		activity.findViewById(R.id.btnOpenLock).performClick();
		assertEquals("550101010101AA", written(socket));
		Thread.sleep(200);
		assertEquals(readers, lockReaders());
		reply(socket, "55021A2B3C4DAA");
		waitFor(() -> msg.getText().toString().equals("编号:1A2B3C4D"));
	}

	@Test
	public void shortLockRepliesWaitForTheRestAndRefusalsAndStatesShowTheirTexts() throws Exception {
		tapOpenLock();
		// A reply split across reads stays in recvBuffer and leaves serialNo empty until the rest
		// arrives; the joined reply then names a lock the server does not know.
		reply(socket, "550299");
		waitFor(() -> activity.recvBuffer.equals("550299"));
		assertEquals("", activity.serialNo);
		reply(socket, "887766AA");
		waitFor(() -> "锁编号99887766不存在!".equals(ShadowToast.getTextOfLatestToast()));

		// A two-byte prefix is again only buffered, so the message text is unchanged until the
		// remaining bytes complete the reply.
		reply(socket, "5506");
		waitFor(() -> activity.recvBuffer.equals("5506"));
		assertEquals("编号:99887766", msg.getText().toString());
		reply(socket, "0000000000");
		waitFor(() -> msg.getText().toString().equals("编号:99887766密码错误"));
		// These later state replies replace the message text each time.
		reply(socket, "550A00000000AA");
		waitFor(() -> msg.getText().toString().equals("编号:99887766锁和开锁器连接成功"));
		reply(socket, "550B00000000AA");
		waitFor(() -> msg.getText().toString().equals("锁编号:99887766锁和开锁器脱离"));
	}
}
