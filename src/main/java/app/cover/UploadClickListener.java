/*
 * Checks the upload form, requiring a non-blank title and cover id. It then resets the attempt
 * counter, builds a cancellable progress dialog and starts the upload thread.
 */
package app.cover;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.PhotoUpload;

public final class UploadClickListener implements View.OnClickListener
{
  final PhotoUpload activity;
  
  public UploadClickListener(PhotoUpload theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void onClick(View view)
  {
	  if ("".equals(activity.titleView.getText().toString().trim())) 
      {
          Toast.makeText(activity, "标题不能为空!", Toast.LENGTH_SHORT).show();
          activity.titleView.requestFocus();
      }
	  else if ( ApiClient.isBlank(ApiClient.coverId) ) 
	      Toast.makeText(activity, "井盖编号不能为空!", Toast.LENGTH_SHORT).show();
	  else
	  {
	    // The counter must be zero before the thread starts, because the thread's retry loop
	    // compares it against the limit.
	    PhotoUpload.setUploadAttempts(activity, 0);
	    PhotoUpload.setProgressDialog( activity, new ProgressDialog(activity)) ;
	    PhotoUpload.getProgressDialog(activity).setTitle("提示");
	    PhotoUpload.getProgressDialog(activity).setMessage("上传中,请稍后...");
	    PhotoUpload.getProgressDialog(activity).setIndeterminate(false);
	    PhotoUpload.getProgressDialog(activity).setCancelable(true);
	    PhotoUpload.getProgressDialog(activity).setButton("取消", new DialogCancelListener(this) );   
	    PhotoUpload.setWorkerThread (activity, new PhotoUploadThread(this));
	    PhotoUpload.getWorkerThread(activity).start();
	    // The dialog is shown after the thread starts; the thread cancels it when its loop ends or
	    // fails.
	    PhotoUpload.getProgressDialog(activity).show();	    
	  }
  }
}
