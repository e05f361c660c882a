/*
 * Loop body of the lock reader. While the activity's opening flag is set, it reads from the shared
 * Bluetooth socket, converts each chunk to hex and posts it as message 1 to the activity's lock
 * handler. A stream error posts message 0, whose handler clears the flag and so ends the loop.
 */
package app.cover;

import android.util.Log;

import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.OpenLockActivity;

import java.io.IOException;

final class LockReaderTask implements Runnable {
	
	private LockReaderThread owner;
    
	LockReaderTask(LockReaderThread owner) {
	  this.owner = owner;	
	}
	
	public final void run() {       
       while( OpenLockActivity.isOpening ) {
    	   try {    		   
    		   // The input stream is fetched again on every pass and stored on the owning thread
    		   // object.
    		   owner.inputStream = MainActivity.bluetoothSocket.getInputStream();
    	   } catch (IOException e) {
           	// 输入流创建失败: 与读取失败一样关闭命令读取线程
           	OpenLockActivity.getLockHandler(owner.activity).sendEmptyMessage(0);
           }
            	
    		byte[] buffer = new byte[1024];
    		if ( owner.inputStream != null) {
	       	    try {
	       	        // One byte less than the buffer size is requested. A result of -1 (end of
	       	        // stream) or 0 posts nothing.
	       	        int size = owner.inputStream.read(buffer, 0, buffer.length-1); // 读取输入流长度	       	        
	       	        Log.i("size:", String.valueOf(size));
	       	        if ( size > 0 ) {
     	       	        // 截取字节
	       	        	byte[] temp = new byte[size];
	       	        	System.arraycopy(buffer, 0, temp, 0, temp.length);    			
	       	        	String data = ApiClient.bytesToHex(temp); // 将字节转换为string
	       	        	OpenLockActivity.getLockHandler(owner.activity).obtainMessage(1, size, -1, data).sendToTarget(); // 将obj传给消息对象			
	       	        }
	       			// The pause between reads comes from the owner, which sets it to 50 ms.
	       			Thread.sleep( owner.timeoutMillis );     //暂停50毫秒 			
	       	    } catch (Exception e) {
	       	    	// 关闭命令读取线程
	       	    	OpenLockActivity.getLockHandler(owner.activity).sendEmptyMessage(0);
	       	    }         	
    		}
       }      
    }
}
