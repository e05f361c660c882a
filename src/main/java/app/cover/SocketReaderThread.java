/*
 * Reads raw bytes from the shared MainActivity.bluetoothSocket in a loop and hex-encodes each
 * chunk. Each chunk goes as message code 2 to AddCoverActivity's handler, where readMode decides
 * whether it is an RFID or a lock number. The thread ends when a read throws IOException, closing
 * the stream.
 */
package app.cover;

import android.os.Message;

import com.ralletor.qerwcover.AddCoverActivity;
import com.ralletor.qerwcover.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public final class SocketReaderThread extends Thread {
	
	final AddCoverActivity activity;
	
	public SocketReaderThread(AddCoverActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		byte[] bytes = new byte[1024];
		int bytesRead;
		InputStream receiveStream = null;
		try {
			receiveStream = MainActivity.bluetoothSocket.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();

		}
		try {
			// 持续读取字节
			while (true) {
				// Read from the InputStream
				bytesRead = receiveStream.read(bytes);
				// read() blocks until data arrives. Results of 0 or -1 skip the chunk and the loop
				// reads again.
				if (bytesRead > 0) {
					// Only the bytes actually read are copied, so a 5-byte read gives a 5-byte
					// array.
					byte[] receiveByte = new byte[bytesRead];
					for (int i = 0; i < bytesRead; i++) {
						receiveByte[i] = bytes[i];
					}
					String rev = ApiClient.bytesToHex(receiveByte);
					// Chunks whose hex text is shorter than 6 characters are dropped.
					if (rev.length() >= 6) {
						Message msg = new Message();
						msg.obj = rev;
						msg.what = 2;
						AddCoverActivity.getHandler(activity).sendMessage(msg);
					}
				}
			}// end while

		} catch (IOException e) {
			try {
				receiveStream.close();
			} catch (IOException e1) {

				e1.printStackTrace();
			}
		}// end catch
	}// end run
}
