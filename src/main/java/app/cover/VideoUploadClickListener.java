/*
 * On click, resets the upload attempt count and builds a new cancellable progress dialog with a
 * cancel button. It then starts VideoUploadThread and shows the dialog.
 */
package app.cover;

import android.app.ProgressDialog;
import android.view.View;

import com.ralletor.qerwcover.VideoUpload;

public final class VideoUploadClickListener
    implements android.view.View.OnClickListener
{

    final VideoUpload activity;

    public VideoUploadClickListener(VideoUpload activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Resetting before the thread starts makes each click count attempts from zero.
        VideoUpload.setUploadAttempts(activity, 0);
        VideoUpload.setProgressDialog(activity, new ProgressDialog(activity));
        VideoUpload.getProgressDialog(activity).setTitle("\u63D0\u793A");
        VideoUpload.getProgressDialog(activity).setMessage("\u4E0A\u4F20\u4E2D,\u8BF7\u7A0D\u540E...");
        VideoUpload.getProgressDialog(activity).setIndeterminate(false);
        VideoUpload.getProgressDialog(activity).setCancelable(true);
        VideoUpload.getProgressDialog(activity).setButton("\u53D6\u6D88", new VideoUploadCancelListener(this));
        // The thread starts before show, and it reaches the dialog through
        // VideoUpload.getProgressDialog, which is already set above.
        new VideoUploadThread(this).start();
        VideoUpload.getProgressDialog(activity).show();
    }
}
