/*
 * Adds each device that Bluetooth discovery finds to the activity's device list as a
 * "name|address" string, which BluetoothItemClickListener later splits to connect. Every extra of
 * each received intent is logged first, with its key as the tag.
 */
package app.cover;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralletor.qerwcover.BlueToothActivity;

public final class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	
	final BlueToothActivity activity;

	public BluetoothDiscoveryReceiver(BlueToothActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Bundle b = intent.getExtras();
		Object[] lstName = b.keySet().toArray();

		for (int i = 0; i < lstName.length; i++) {
			String keyName = lstName[i].toString();
			Log.e(keyName, String.valueOf(b.get(keyName)));
		}
		BluetoothDevice device = null;


		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Each found device cancels the search dialog, so the dialog closes on the first
			// result while discovery goes on.
			BlueToothActivity.getProgressDialog(activity).cancel();
			// Get the BluetoothDevice object from the Intent
			device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			String temp = device.getName() + "|" + device.getAddress();
			// The check compares the whole string, so a device reported twice as "Reader|AA:BB" is
			// listed once.
			if (BlueToothActivity.getDevices(activity).indexOf(temp) == -1)// 防止重复添加
				BlueToothActivity.getDevices(activity).add(temp);

			BlueToothActivity.getDeviceAdapter(activity).notifyDataSetChanged();

		}
	}
}
