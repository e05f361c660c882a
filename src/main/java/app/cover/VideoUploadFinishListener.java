/*
 * Click handler that sets result code 1 on the upload activity and closes it, so the activity that
 * started it receives that code.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.VideoUpload;

public final class VideoUploadFinishListener
    implements android.view.View.OnClickListener
{

    final VideoUpload activity;

    public VideoUploadFinishListener(VideoUpload activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.setResult(1);
        activity.finish();
    }
}
