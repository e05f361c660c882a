/*
 * Serves as the Cancel button of the search progress dialog. It closes the dialog and stops
 * discovery on the adapter of the activity held by the owning button listener.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.BlueToothActivity;

final class BluetoothCancelListener implements DialogInterface.OnClickListener {
	
	final BluetoothButtonListener owner;
	
	BluetoothCancelListener(BluetoothButtonListener buttonListener) {
		owner = buttonListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		BlueToothActivity.getBluetoothAdapter(owner.activity).cancelDiscovery();
	}

}
