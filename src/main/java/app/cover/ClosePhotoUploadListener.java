/*
 * Closes the photo upload screen with result code 1. The result is set before finish(), because a
 * result set after finishing is not delivered to the caller.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.PhotoUpload;

public final class ClosePhotoUploadListener implements View.OnClickListener
{
	final PhotoUpload activity;
	  
  public ClosePhotoUploadListener(PhotoUpload theActivity)
  {
	this.activity = theActivity;
  }
  
  public final void onClick(View view)
  {
	
	activity.setResult(1);
	activity.finish();

  }
}
