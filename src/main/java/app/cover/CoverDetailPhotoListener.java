/*
 * Opens the photo upload screen with a plain intent. No extras are added, so PhotoUpload gets
 * nothing about the current cover through this intent.
 */
package app.cover;

import android.content.Intent;
import android.view.View;

import com.ralletor.qerwcover.CoverDetailActivity;
import com.ralletor.qerwcover.PhotoUpload;

public final class CoverDetailPhotoListener implements View.OnClickListener {
	
	final CoverDetailActivity activity;
	
	public CoverDetailPhotoListener(CoverDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		final Intent intent = new Intent(activity,
				PhotoUpload.class);
		activity.startActivity(intent);
	}

}
