/*
 * Cancel button of the video upload progress dialog. onClick only calls dialog.cancel, which also
 * fires any cancel listener set on that dialog.
 */
package app.cover;

import android.content.DialogInterface;

final class VideoUploadCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final VideoUploadClickListener listener;

    VideoUploadCancelListener(VideoUploadClickListener listener)
    {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.cancel();
    }
}
