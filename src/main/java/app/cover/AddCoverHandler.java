/*
 * Receives messages on the UI thread and writes RFID or lock numbers read from a device into the
 * add-cover screen's fields and inputs. Code 1 appends hex fragments to activity.rfid until it
 * reaches 32 characters, then trims it. Code 2 takes a whole value and routes it by
 * activity.readMode. Code 0 clears the shared isConnected flag.
 */
package app.cover;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralletor.qerwcover.AddCoverActivity;

public final class AddCoverHandler extends Handler {
	
	final AddCoverActivity activity;
	
	public AddCoverHandler(AddCoverActivity activity) {
		this.activity = activity;
	}

	/**
	 * This overrides dispatchMessage itself, so messages are handled here directly and Runnables
	 * posted to this handler are not run by it.
	 */
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String str = (String) msg.obj;
			Log.i("", ">>" + str);
			activity.rfid = activity.rfid + str;

			// Fragments keep accumulating until the length reaches 32. The trim below changes
			// activity.rfid in place, so later fragments append to the trimmed value.
			if (activity.rfid.length() >= 32) {

				activity.rfid = activity.rfid.replaceFirst("400700000804000804",
						"");
				// This drops the last two characters. For example, a 36-character value holding
				// the 18-character prefix leaves 18 characters after the replace and 16 after this
				// step.
				activity.rfid = activity.rfid.substring(0,
						activity.rfid.length() - 2);
				Toast.makeText(activity, "井盖编号2:" + activity.rfid, Toast.LENGTH_LONG)
						.show();
				AddCoverActivity.getRfidInput(activity).setText(activity.rfid);
			}

			break;

		case 0:
			AddCoverActivity.isConnected = false;
			Toast.makeText(activity, "socket连接已关闭", Toast.LENGTH_SHORT).show();
			break;
			
		case 2:
			// Mode 2 fills the RFID input and mode 3 fills the lock input. Any other mode ignores
			// the value.
			if(activity.readMode == 2){
				activity.rfid = (String) msg.obj;
				Toast.makeText(activity, "井盖编号:" + activity.rfid, Toast.LENGTH_LONG)
						.show();
				AddCoverActivity.getRfidInput(activity).setText(activity.rfid);
			}
			if(activity.readMode == 3){
				activity.lockNo = (String) msg.obj;
				
				// This keeps characters 4 to 11, so "AABBCCDDEEFF" becomes "CCDDEEFF". Values
				// shorter than 12 characters are kept whole.
				if(activity.lockNo.length() >= 12){
					activity.lockNo = activity.lockNo.substring(4, 12);
				}
				Toast.makeText(activity, "锁编号:" + activity.lockNo, Toast.LENGTH_LONG)
						.show();
				AddCoverActivity.getLockNoInput(activity).setText(activity.lockNo);
			}
			break;
			
		}
		
	}
}
