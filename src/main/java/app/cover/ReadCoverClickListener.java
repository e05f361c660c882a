/*
 * Starts reading a cover tag over Bluetooth. It clears the activity's collected content first.
 * With no socket it sends the user to pairing; otherwise it makes sure a live reader thread and
 * handler exist, then sends command "2".
 */
package app.cover;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.BlueToothActivity;
import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.ReadCoverBlueToothActivity;

public final class ReadCoverClickListener implements View.OnClickListener
{
  final ReadCoverBlueToothActivity activity;
  
  public ReadCoverClickListener(ReadCoverBlueToothActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void onClick(View view)
  {  
    try
    {
      activity.content = "";
      if (MainActivity.bluetoothSocket == null)
      {
    	Toast.makeText(activity, "请先匹配蓝牙!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, BlueToothActivity.class);
                
        activity.startActivity(intent);
      }
      else
      {
    	Toast.makeText(activity, "读取中!", Toast.LENGTH_SHORT).show();

        // A finished thread cannot be restarted. So a new reader, and a new handler with it, is
        // made whenever the old reader is missing or no longer alive.
        if (ReadCoverBlueToothActivity.getReaderThread(activity) == null || !ReadCoverBlueToothActivity.getReaderThread(activity).isAlive())
        {        	
        	ReadCoverBlueToothActivity.setReaderThread(activity, new ReadCoverReaderThread(activity));
        	ReadCoverBlueToothActivity.setHandler(activity, new ReadCoverMessageHandler(activity));
        	ReadCoverBlueToothActivity.getReaderThread(activity).start();
        }

        // The command is written even when a reader was already running, so a repeat tap just
        // sends it again.
        activity.sendCommand("2");
      }
    }catch(Exception e)  {    	
      e.printStackTrace();
    }
  }
}
