/*
 * Launches the system camera with an output file, so the camera writes its picture to a freshly
 * named path. The path is stored on the activity before the camera starts, so it outlives this
 * listener. Any failure to start the camera is shown as a short toast.
 */
package app.cover;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.PhotoUpload;

import java.io.File;

public final class CameraCaptureListener implements View.OnClickListener
{
	final PhotoUpload activity;
	  
  public CameraCaptureListener(PhotoUpload theActivity)
  {
	this.activity = theActivity;
  }
  
  public final void onClick(View view)
  {
    try
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      
      activity.tempPhotoPath = "sdcard/" + ApiClient.generateFileName() + ".bmp";
      // The file URI is passed as the camera's output extra, so the image lands at the path just
      // recorded. The request code 1 identifies this capture in the activity's result callback.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.tempPhotoPath)));
      this.activity.startActivityForResult(intent, 1);
    }
    catch (Exception e)
    {
    	Toast.makeText(activity, "启动相机失败", Toast.LENGTH_SHORT).show();
    }
  }
}
