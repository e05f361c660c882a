/*
 * Exercises pairing in BlueToothActivity and tag reading in ReadCoverBlueToothActivity on
 * Robolectric's Bluetooth shadows. The static helpers, which AddCoverTest also uses, install a
 * shadow socket as MainActivity.bluetoothSocket, feed in the bytes the device answers, and collect
 * the bytes the app wrote as uppercase hex. The first test covers searching with the adapter off
 * and on, cancelling, de-duplicated results, connecting and exiting. The second covers the
 * redirect when nothing is paired, and the read frame and cover lookup when a socket is present.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.cover.ApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HexFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pairing and reading a cover; Robolectric's Bluetooth shadows are the devices. */
public class BluetoothTest extends AppTestBase {

	/** A fresh paired socket (reader threads of earlier tests stay blocked on theirs). */
	static BluetoothSocket pairedSocket() {
		MainActivity.bluetoothSocket = Shadow.newInstanceOf(BluetoothSocket.class);
		return MainActivity.bluetoothSocket;
	}

	/** The device sends these bytes (hex). */
	static void reply(BluetoothSocket socket, String hex) throws IOException {
		// Bytes written to the feeder are what the app then reads from the socket's input stream.
		shadowOf(socket).getInputStreamFeeder().write(HexFormat.of().parseHex(hex));
	}

	/** What the app wrote to the device since the last call, as hex. */
	static String written(BluetoothSocket socket) throws IOException {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// The buffer is sized to what is available now, so one read takes everything sent so far
		// and the next call starts empty.
		byte[] b = new byte[sink.available()];
		sink.read(b);
		return HexFormat.of().withUpperCase().formatHex(b);
	}

	@Test
	public void pairingSearchesListsEachDeviceOnceAndConnects() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		BlueToothActivity activity = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
		View search = activity.findViewById(R.id.btnSearch);
		search.performClick();
		assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());

		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		search.performClick();
		ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("搜索中,请稍后...", shadowOf(searching).getMessage());
		assertTrue(adapter.isDiscovering());
		// The dialog's positive button cancels discovery; idling the looper lets that run before
		// the check.
		searching.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(adapter.isDiscovering());

		search.performClick();
		BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(reader).setName("RFID");
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader);
		activity.sendBroadcast(found);
		// The same device is announced twice, and the single row that results shows that found
		// devices are listed only once.
		activity.sendBroadcast(found);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listDevices);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("RFID|00:11:22:33:44:55", list.getAdapter().getItem(0));

		// The connection completes within the click, since the socket is checked right afterwards
		// without waitFor.
		list.performItemClick(null, 0, 0);
		assertTrue(MainActivity.bluetoothSocket.isConnected());
		assertEquals("设备连接成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// A fresh activity is used for the exit button because the first one is already finishing.
		BlueToothActivity other = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
		other.findViewById(R.id.btnExit).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void readCoverSendsReadFrameAndOpensTheTagsCover() throws Exception {
		ReadCoverBlueToothActivity unpaired = Robolectric.buildActivity(ReadCoverBlueToothActivity.class).setup().get();
		assertEquals("请先匹配蓝牙!", ShadowToast.getTextOfLatestToast());
		assertEquals(BlueToothActivity.class.getName(),
				shadowOf(unpaired).getNextStartedActivity().getComponent().getClassName());

		BluetoothSocket socket = pairedSocket();
		ReadCoverBlueToothActivity activity = Robolectric.buildActivity(ReadCoverBlueToothActivity.class).setup().get();
		activity.findViewById(R.id.btnRead).performClick();
		assertEquals("400700010000000D", written(socket));
		reply(socket, "0A1B2C3D4E01");
		// The activity finishes once the tag reply is handled. The reply's hex becomes
		// ApiClient.coverRfId, and CoverGroupActivity is started for that cover.
		waitFor(activity::isFinishing);
		assertEquals("0A1B2C3D4E01", ApiClient.coverRfId);
		assertEquals(CoverGroupActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
