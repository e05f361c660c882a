/*
 * Reads from the shared Bluetooth socket in an endless loop, converting each chunk to hex. Chunks
 * of at least six hex characters (three bytes) are posted as message 2 to the activity's handler.
 * An IOException from a read ends the loop and closes the stream.
 */
package app.cover;

import android.os.Message;

import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.ReadCoverBlueToothActivity;

import java.io.IOException;
import java.io.InputStream;

public final class ReadCoverReaderThread  extends Thread
{
  final ReadCoverBlueToothActivity activity;
  
  ReadCoverReaderThread(ReadCoverBlueToothActivity theActivity)
  {
	  super();
	    this.activity = theActivity;
  }
  
  public final void run()
  {  
	InputStream inputStream = null;  
    byte[] buffer = new byte[1024];
    
	try
    {
      inputStream = MainActivity.bluetoothSocket.getInputStream();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    try {
      while(true)
      { 
        // read() blocks until data arrives, so the loop waits rather than spins between chunks.
        int size = inputStream.read(buffer); // 读取输入流长度
        if (size > 0)
        {	
          // 截取字节
          byte[] temp = new byte[size];
          for (int i = 0; i < size; i++) {
    	    temp[i] = buffer[i];
          }
          String data = ApiClient.bytesToHex(temp); // 将字节转换为string
          // A chunk shorter than three bytes is dropped, not kept for the next read.
          if (data.length() >= 6)
          {
        	  Message message = new Message();
            message.obj = data;
            message.what = 2;
            
            ReadCoverBlueToothActivity.getHandler(activity).sendMessage(message);
          }
        }
      } 
    } catch (IOException e) {    
    	try	{
    		inputStream.close();
    	}	catch (IOException closeException)	{
    		closeException.printStackTrace();
    	}
    }
  }
}
