/*
 * Handles the search and exit buttons of the Bluetooth screen. A search closes any socket in
 * MainActivity.bluetoothSocket, clears the shown device list, restarts discovery and shows a
 * cancelable progress dialog. BluetoothDiscoveryReceiver then fills the list and closes the
 * dialog, and BluetoothCancelListener stops the search.
 */
package app.cover;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.BlueToothActivity;
import com.ralletor.qerwcover.MainActivity;

public final class BluetoothButtonListener implements View.OnClickListener {
	
	final BlueToothActivity activity;
	
	public BluetoothButtonListener(BlueToothActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		if (v == BlueToothActivity.getSearchButton(activity)) {

			if (BlueToothActivity.getBluetoothAdapter(activity).getState() == BluetoothAdapter.STATE_OFF) {
				Toast.makeText(activity, "请先打开蓝牙", 1000).show();
			} else {
				activity.setTitle("本机蓝牙地址："
						+ BlueToothActivity.getBluetoothAdapter(activity).getAddress());

				// The list is emptied and the adapter notified before new results arrive, so
				// entries from an earlier search are not shown.
				BlueToothActivity.getDevices(activity).clear();
				BlueToothActivity.getDeviceAdapter(activity).notifyDataSetChanged();

				try {

					// The socket is closed in the same try as discovery, so if close throws,
					// discovery is neither cancelled nor restarted.
					if (MainActivity.bluetoothSocket != null)
						MainActivity.bluetoothSocket.close();

					// Cancelling first restarts a discovery that is already running instead of
					// leaving it alone.
					BlueToothActivity.getBluetoothAdapter(activity).cancelDiscovery();
					BlueToothActivity.getBluetoothAdapter(activity).startDiscovery();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// A new dialog is made for each search and stored on the activity, so the receiver
				// and the cancel listener reach the same instance.
				BlueToothActivity.setProgressDialog(activity, new ProgressDialog(activity));
				BlueToothActivity.getProgressDialog(activity).setTitle("提示");
				BlueToothActivity.getProgressDialog(activity).setMessage("搜索中,请稍后...");
				BlueToothActivity.getProgressDialog(activity).setIndeterminate(false);
				BlueToothActivity.getProgressDialog(activity).setCancelable(true);
				BlueToothActivity.getProgressDialog(activity).setButton("取消", new BluetoothCancelListener(this));
				BlueToothActivity.getProgressDialog(activity).show();

			}// endif
		}// end if
		else if (v == BlueToothActivity.getExitButton(activity)) {
			activity.finish();
		}

	}
}
