/*
 * Listens for one incoming Bluetooth connection and stores it in BlueToothActivity.socket. It then
 * calls BlueToothActivity.shareSocket, closes the listening socket and ends. The listening socket
 * is created in the constructor by reflection.
 */
package app.cover;

import android.bluetooth.BluetoothServerSocket;
import android.util.Log;

import com.ralletor.qerwcover.BlueToothActivity;

import java.lang.reflect.Method;

public final class BluetoothServerThread extends Thread {
	private final BluetoothServerSocket serverSocket;
	final BlueToothActivity activity;

	public BluetoothServerThread(BlueToothActivity activity) {
		this.activity = activity;
		BluetoothServerSocket tmp = null;

		try {
			Log.i("BlueToothActivity", "++"
					+ "BluetoothServerSocket established!" + "++");

			// listenUsingRfcommOn(int) is reached by reflection and called with channel 1.
			Method m = BlueToothActivity.getBluetoothAdapter(activity).getClass()
					.getMethod("listenUsingRfcommOn", new Class[] { int.class });

			tmp = (BluetoothServerSocket) m.invoke(
					BlueToothActivity.getBluetoothAdapter(activity), 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the reflection fails, serverSocket stays null. accept() in run then throws, and the
		// loop exits at once through its catch.
		serverSocket = tmp;
	}

	public final void run() {

		
		// The loop repeats only when accept returns null. Any exception ends it.
		while (true) {
			try {
				BlueToothActivity.socket = serverSocket.accept();
				Log.i("BlueToothActivity", "++"
						+ "BluetoothSocket established! DataLink open." + "++");
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			// If a connection was accepted
			if (BlueToothActivity.socket != null) {
				
				
				BlueToothActivity.shareSocket();
				try {
					serverSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}


}
