/*
 * Turns reader messages into a cover tag number. Message 2 takes the whole hex string as the tag;
 * message 1 adds chunks to the content until there are 32 characters. Both paths store the tag on
 * the API client with the cover id cleared, open the cover group screen and close this one.
 * Message 0 marks the connection as closed.
 */
package app.cover;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralletor.qerwcover.CoverGroupActivity;
import com.ralletor.qerwcover.ReadCoverBlueToothActivity;

public final class ReadCoverMessageHandler
  extends Handler
{
  final ReadCoverBlueToothActivity activity;
  
  ReadCoverMessageHandler(ReadCoverBlueToothActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void dispatchMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      return;   
    case 0:
      ReadCoverBlueToothActivity.connected = false;
      Toast.makeText(this.activity, "socket连接已关闭", Toast.LENGTH_SHORT).show();
      return;
    case 2:
    {
    	// The whole posted hex string is used as the tag, with no prefix removed.
    	activity.content = (String) msg.obj;
        Toast.makeText(activity, "井盖编号:" + activity.content, Toast.LENGTH_LONG).show();           
        ApiClient.coverId = "";
        ApiClient.coverRfId = activity.content;
        Intent intent = new Intent(activity, CoverGroupActivity.class);        	
        activity.startActivity(intent);
        activity.finish();
        break;
    }

    case 1:
      String s = (String) msg.obj;  
      Log.i("", ">>" + s);      
      activity.content += s;
      // After 32 characters, the fixed prefix is removed once and the last two characters are
      // dropped. For example, 36 characters starting with that 18-character prefix leave 16.
      if (activity.content.length() >= 32)
      {
    	  activity.content = activity.content.replaceFirst("400700000804000804", "");
    	  activity.content = activity.content.substring(0,activity.content.length() - 2);
    	  
    	  Toast.makeText(activity, "井盖编号:" + activity.content, Toast.LENGTH_LONG).show();           
          ApiClient.coverId = "";
          ApiClient.coverRfId = activity.content;
          Intent intent = new Intent(activity, CoverGroupActivity.class);        	
          activity.startActivity(intent);
          activity.finish();
      }
      break;     
    }
  }
}
