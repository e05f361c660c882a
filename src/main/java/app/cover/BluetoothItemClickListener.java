/*
 * Connects to the device tapped in the discovered list and publishes the socket through the static
 * MainActivity.bluetoothSocket, which SocketReaderThread later reads. connect() blocks inside this
 * click callback. On success the Bluetooth screen closes; on failure the socket is closed and the
 * field reset to null.
 */
package app.cover;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralletor.qerwcover.BlueToothActivity;
import com.ralletor.qerwcover.MainActivity;

import java.util.UUID;

public final class BluetoothItemClickListener implements AdapterView.OnItemClickListener {
	
	final BlueToothActivity activity;

	public BluetoothItemClickListener(BlueToothActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.setTitle("");

		String message = (String) BlueToothActivity.getDevices(activity).get(position);
		// split takes a regex, so the pipe is escaped: "Reader|AA:BB" gives ["Reader", "AA:BB"].
		String[] values = message.split("\\|");

		// Entries are "name|address"; take the address part
		String address = values[1];

		Log.i("address", values[1]);

		// The same UUID is stored on the activity and used below to create the RFCOMM socket.
		BlueToothActivity.setUuid(activity, UUID
				.fromString("00001101-0000-1000-8000-00805F9B34FB"));

		Log.i("uuid", BlueToothActivity.getUuid(activity).toString());

		BluetoothDevice device = BlueToothActivity.getBluetoothAdapter(activity)
				.getRemoteDevice(address);

		try {
			MainActivity.bluetoothSocket = device
					.createRfcommSocketToServiceRecord(UUID
							.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		} catch (Exception e) {
			Log.e("", "Error creating socket");
		}

		// Discovery is stopped before connecting, because an ongoing scan slows a Bluetooth
		// connection.
		BlueToothActivity.getBluetoothAdapter(activity).cancelDiscovery();

		try {
			MainActivity.bluetoothSocket.connect();
			Log.i("BlueToothActivity", " BT connection established, data transfer link open.");
			Toast.makeText(activity, "设备连接成功!", Toast.LENGTH_SHORT).show();
			activity.setTitle("连接成功");
			// Finishing returns to the previous screen while the connected socket stays in the
			// static field.
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("BlueToothActivity",
					" Connection failed.", e);
			activity.setTitle("连接失败..");
			// 未连接的socket不再留给其它界面使用
			try {
				MainActivity.bluetoothSocket.close();
			} catch (Exception closeError) {
				Log.e("", "Error closing socket");
			}
			MainActivity.bluetoothSocket = null;
		}

	}// end OnItemClick

}
