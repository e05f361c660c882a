/*
 * Reports the upload result on the UI thread. Message 1 toasts success and closes the photo
 * screen. Message 2 toasts failure and leaves the screen open for another try. Other codes show
 * nothing.
 */
package app.cover;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralletor.qerwcover.PhotoUpload;

public final class UploadResultHandler extends Handler
{
  final PhotoUpload activity;
  
  public UploadResultHandler(PhotoUpload theActivity)
  {
    this.activity = theActivity;
  }
  
  public final void handleMessage(Message message)
  {   
    switch (message.what)
    {

    case 1:
      Toast.makeText(this.activity.getApplicationContext(), "上传成功!",Toast.LENGTH_LONG).show();
      this.activity.finish();
      break;
    case 2:
      Toast.makeText(this.activity.getApplicationContext(), "上传失败!",Toast.LENGTH_LONG).show();
    }
    super.handleMessage(message);
  }
}
