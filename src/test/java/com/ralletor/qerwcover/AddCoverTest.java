/*
 * Drives AddCoverActivity end to end against the stub server. The first test reads a tag and a
 * lock number over a paired Robolectric Bluetooth socket, saves the cover, and finds it as the
 * last marker on CoverMapActivity's map. The second test checks two refusals: an empty number is
 * refused at once, and a duplicate number or RFID is refused after the server answers. Nothing is
 * added to the store.
 */
package com.ralletor.qerwcover;

import static com.ralletor.qerwcover.BluetoothTest.pairedSocket;
import static com.ralletor.qerwcover.BluetoothTest.reply;
import static com.ralletor.qerwcover.BluetoothTest.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.EditText;

import app.cover.ApiClient;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Adding a cover: RFID and lock number over Bluetooth, then SaveCoverTask. */
public class AddCoverTest extends AppTestBase {

	@Test
	public void addCoverReadsTagAndLockSavesAndShowsOnTheDepartmentsMap() throws Exception {
		ApiClient.deptId = "1";
		// The socket is installed before the activity is built, because the read buttons use the
		// shared MainActivity.bluetoothSocket.
		BluetoothSocket socket = pairedSocket();
		AddCoverActivity activity = Robolectric.buildActivity(AddCoverActivity.class).setup().get();
		EditText rfid = AddCoverActivity.getRfidInput(activity);
		EditText lockNo = AddCoverActivity.getLockNoInput(activity);

		activity.findViewById(R.id.btnReadRfid).performClick();
		// written() drains what the app has sent so far, so each command frame is checked on its
		// own.
		assertEquals("400700010000000D", written(socket));
		reply(socket, "0A1B2C3D4E09");
		// waitFor runs the main looper until the reply has been turned into field text.
		waitFor(() -> rfid.getText().length() > 0);
		assertEquals("0A1B2C3D4E09", rfid.getText().toString());

		activity.findViewById(R.id.btnReadLock).performClick();
		assertEquals("550101010101AA", written(socket));
		reply(socket, "55025E6F7081AA");
		waitFor(() -> lockNo.getText().length() > 0);
		// The lock field receives only the part between the reply's first two bytes and its last
		// byte, not the whole frame.
		assertEquals("5E6F7081", lockNo.getText().toString());

		ApiClient.latitude = 26.0755;
		ApiClient.longitude = 119.2962;
		((EditText) activity.findViewById(R.id.editCoverNo)).setText("GL-009");
		activity.findViewById(R.id.btnSave).performClick();
		waitFor(activity::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("GL-009", store.coverByRfid("0A1B2C3D4E09").getString("CoverName"));
		assertEquals("5E6F7081", store.coverByRfid("0A1B2C3D4E09").getString("LockCode"));
		// The longitude is stored as Point1 and the latitude as Point2.
		assertEquals("119.2962", store.coverByRfid("0A1B2C3D4E09").getString("Point1"));
		assertEquals("26.0755", store.coverByRfid("0A1B2C3D4E09").getString("Point2"));

		CoverMapActivity map = Robolectric.buildActivity(CoverMapActivity.class).setup().get();
		MapView mapView = map.findViewById(R.id.bmapView);
		waitFor(() -> !mapView.getOverlays().isEmpty());
		ItemizedOverlay markers = mapView.getOverlays().get(0);
		// The newly saved cover is expected as the overlay's last item.
		assertEquals("GL-009", markers.getItem(markers.size() - 1).getTitle());
	}

	@Test
	public void saveRefusesAnEmptyNumberAndAnExistingNumberOrRfid() throws Exception {
		ApiClient.deptId = "1";
		AddCoverActivity activity = Robolectric.buildActivity(AddCoverActivity.class).setup().get();
		EditText coverNo = activity.findViewById(R.id.editCoverNo);
		View save = activity.findViewById(R.id.btnSave);
		save.performClick();
		// This toast is checked without waitFor, so the empty-number refusal happens before any
		// request is made.
		assertEquals("请输入井盖编号!", ShadowToast.getTextOfLatestToast());

		coverNo.setText("GL-001");
		save.performClick();
		waitFor(() -> "该井盖编号已经存在!".equals(ShadowToast.getTextOfLatestToast()));

		coverNo.setText("GL-010");
		AddCoverActivity.getRfidInput(activity).setText("0A1B2C3D4E01");
		save.performClick();
		waitFor(() -> "射频编号已经存在!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// The store still holds its five seeded covers, so neither refused save added one.
		assertEquals(5, store.covers.size());
	}
}
