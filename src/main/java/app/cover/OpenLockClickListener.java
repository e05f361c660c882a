/*
 * Starts a lock read. It clears the activity's buffer, serial number and status text first. With
 * no Bluetooth socket it sends the user to pairing; otherwise it makes sure a reader and handler
 * are running, then writes the "ReadCard" command.
 */
package app.cover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.BlueToothActivity;
import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.OpenLockActivity;

public final class OpenLockClickListener implements View.OnClickListener
{
  final OpenLockActivity activity;
  
  public OpenLockClickListener(OpenLockActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void onClick(View view)
  {
	  Toast.makeText(activity, "读取中!", Toast.LENGTH_SHORT).show();

    try
    {
      activity.recvBuffer = "";
      activity.serialNo = "";
      OpenLockActivity.getMsgView(activity).setText("");
      if (MainActivity.bluetoothSocket == null)
      {
        	Toast.makeText(activity, "请先匹配蓝牙!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, BlueToothActivity.class);
            activity.startActivity(intent);
      }
      else
      {
        // A fresh reader and handler are made when none exists or the opening flag has dropped,
        // for example after the handler got message 0. The handler is installed before reading
        // starts, so the first posted chunk has a target.
        if ((OpenLockActivity.getUnlockThread(activity) == null) || (!OpenLockActivity.isOpening))
        {
        	OpenLockActivity.setUnlockThread(activity, new LockReaderThread( activity ));
        	OpenLockActivity.setLockHandler(activity, new LockMessageHandler(activity));       
        	OpenLockActivity.getUnlockThread(activity).startReading();
        }

        activity.writeCommand("ReadCard");
      }
    }catch(Exception e)  {    	
      e.printStackTrace();
    }    
  }
}
