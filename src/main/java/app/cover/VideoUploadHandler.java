/*
 * Main-thread handler for the upload thread's result messages. Code 1 and code 2 each show their
 * own toast and then finish the activity.
 */
package app.cover;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralletor.qerwcover.VideoUpload;

public final class VideoUploadHandler extends Handler
{

    final VideoUpload activity;

    public VideoUploadHandler(VideoUpload activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        // Any other code, such as 0, is ignored and leaves the activity open.
        switch(message.what)
        {
        case 1:
            Toast.makeText(activity.getApplicationContext(), "\u4E0A\u4F20\u6210\u529F!", Toast.LENGTH_LONG).show();
            activity.finish();
            break;

        case 2:
            Toast.makeText(activity.getApplicationContext(), "\u4E0A\u4F20\u5931\u8D25!", Toast.LENGTH_LONG).show();
            activity.finish();
            break;
        }
        super.handleMessage(message);
    }
}
