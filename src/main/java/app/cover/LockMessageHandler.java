/*
 * Collects hex text from the lock reader into a buffer on the activity and reacts to marker codes
 * found in it. Message 1 carries a new chunk of data. Message 0 clears the shared opening flag,
 * which ends the reader loop.
 */
package app.cover;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralletor.qerwcover.OpenLockActivity;

public final class LockMessageHandler
  extends Handler
{
  final OpenLockActivity activity;
  
  public LockMessageHandler(OpenLockActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void dispatchMessage(Message msg)
  {    
    switch (msg.what)
    {
    default:
      return;   
    case 1:
      String s = (String) msg.obj;   
      Log.i("", "返回:" + s); 
      activity.recvBuffer += s;
      int at = activity.recvBuffer.indexOf("5502");
      // At least 14 characters must follow the start of "5502". The eight after the marker become
      // the serial number: for "55020000ABCD12" the serial is "0000ABCD". The password query is
      // then sent and the buffer cleared.
      if ((at > -1) &&  (activity.recvBuffer.length() >= at+8+6))
      {   
        activity.serialNo = activity.recvBuffer.substring(at+4, at+12);
        OpenLockActivity.getMsgView(activity).setText("编号:" + activity.serialNo);
        activity.queryLockPassword();
        activity.recvBuffer = "";
      }
      // These markers only need 14 characters in the whole buffer, not after the marker. Each
      // match clears the buffer and sets the status text. Since the checks run in order, clearing
      // the buffer stops any later check from matching in the same message.
      if ((activity.recvBuffer.indexOf("5505") > -1) && (activity.recvBuffer.length() >= 8+6))
      {
        activity.recvBuffer = "";             
        OpenLockActivity.promptOpenLock(activity);
        OpenLockActivity.getMsgView(activity).setText("编号:" + activity.serialNo + "请开锁");  
       }
      if ((activity.recvBuffer.indexOf("5506") > -1) && (activity.recvBuffer.length() >= 8+6))
      {
        activity.recvBuffer = "";
        OpenLockActivity.getMsgView(activity).setText("编号:" + activity.serialNo + "密码错误");            
      }
      if ((activity.recvBuffer.indexOf("550A") > -1) && (activity.recvBuffer.length() >= 8+6))
      {
        activity.recvBuffer = "";        
        OpenLockActivity.getMsgView(activity).setText("编号:" + activity.serialNo + "锁和开锁器连接成功");
      }
      if ((activity.recvBuffer.indexOf("550B") > -1) && (activity.recvBuffer.length() >= 8+6))
      {
        activity.recvBuffer = "";
        OpenLockActivity.getMsgView(activity).setText("锁编号:" + activity.serialNo + "锁和开锁器脱离");
      }
      return;             
    case 0:
      OpenLockActivity.isOpening = false;
      Log.i("","socket连接已关闭");
      return;
    }
  }
}
