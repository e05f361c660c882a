/*
 * Uploads the photo and its form fields on a background thread. Failed requests are retried while
 * the activity's running flag is set and the attempt counter is within the limit. A reply of "1"
 * is sent to the activity's handler as message 1, and any other reply as message 2. The progress
 * dialog is cancelled once the loop ends.
 */
package app.cover;

import android.os.Message;

import com.ralletor.qerwcover.PhotoUpload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class PhotoUploadThread extends Thread
{
  final UploadClickListener owner;
  
  PhotoUploadThread(UploadClickListener theOwner)
  {
    this.owner = theOwner;
  }
  
  public final void run()
  {  
	Message msg;
	Map<String, String> data;
	String response;
	
    try {
      msg = new Message();
      // retry while running, up to the configured attempt limit
      while ((PhotoUpload.isRunning(owner.activity)) && (PhotoUpload.getUploadAttempts(owner.activity) <= UploadConstants.maxUploadCount ))
      { 
        // The counter is raised before each try and checked with <=. Starting from 0 with a limit
        // of 3, tries run at counts 0 through 3, which makes four requests.
        PhotoUpload.setUploadAttempts(owner.activity, PhotoUpload.getUploadAttempts(owner.activity) + 1);
        msg.what = 0;
               
	    response = "";
	    data = new HashMap<String, String>();
	    data.put("Sn", owner.activity.deviceId);
	    data.put("Point1", owner.activity.pointXView.getText().toString());	    
	    data.put("Point2", owner.activity.pointYView.getText().toString());	    
	    data.put("title", owner.activity.titleView.getText().toString());
        data.put("Remark", "");
        data.put("CoverId", ApiClient.coverId);
        data.put("UserId", ApiClient.userId);
        data.put("CoverRfId", ApiClient.coverRfId);

        Map<String, File> files = new HashMap<String, File>();
        files.put(owner.activity.pictureName, new File(owner.activity.picturePath));
        
        try {
          // 创建一个Http请求 
        	response = ApiClient.post("http://server.example:8024/Api/UploadPhoto.aspx", data, files);
        } catch(Exception e) {
            e.printStackTrace();
            // a failed request is tried again, up to the limit
            continue;
        }             
      
	    if ("1".equals(response))
	    {
	      msg.what = 1;	   
	    } else
	    {
	      msg.what = 2;
	    }
        // Any reply from the server, success or not, clears the running flag, so the loop ends
        // after one answered request.
        PhotoUpload.stopRunning(owner.activity);
        PhotoUpload.getHandler(owner.activity).sendMessage(msg);        
      }
      
      PhotoUpload.getProgressDialog(owner.activity).cancel();   
      
      // Only true when the flag is still set, meaning every try threw; the failure is then
      // reported as message 2.
      if (PhotoUpload.isRunning(owner.activity) && PhotoUpload.getUploadAttempts(owner.activity) >= UploadConstants.maxUploadCount)
      {
    	  msg.what = 2;
    	  PhotoUpload.getHandler(owner.activity).sendMessage(msg);    
      }
    }
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		// Any other error also closes the dialog and reports failure.
    		PhotoUpload.getProgressDialog(owner.activity).cancel();
    		PhotoUpload.getHandler(owner.activity).sendEmptyMessage(2);
    	}
  }
}
