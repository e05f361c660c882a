/*
 * Uploads the recorded video in the background. While the activity's running flag is set and the
 * attempt counter is within the limit, it posts the device id, the two coordinates, the title and
 * the video file. On the first response it clears the flag and sends a 1 or 2 message to the
 * activity's handler. After the loop it cancels the progress dialog and, if still running at the
 * limit, sends failure. Any other exception also cancels the dialog and reports failure.
 */
package app.cover;

import android.os.Message;
import android.util.Log;

import com.ralletor.qerwcover.VideoUpload;

import java.io.File;
import java.util.HashMap;

final class VideoUploadThread extends Thread
{

    final VideoUploadClickListener listener;

    VideoUploadThread(VideoUploadClickListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        // One Message is reused; the loop sends it only after a response, and that response stops
        // the loop, so it is not sent twice there.
        Message msg;
        msg = new Message();
        try {
            // With a limit of 3 and the counter starting at 0, the check passes at 0, 1, 2 and 3,
            // so up to four requests are made.
            while(VideoUpload.isRunning(listener.activity) && VideoUpload.getUploadAttempts(listener.activity) <= UploadConstants.maxUploadCount){
                // Incremented before the request, so the counter includes the attempt in progress.
                VideoUpload.setUploadAttempts(listener.activity, 1 + VideoUpload.getUploadAttempts(listener.activity));
                Log.i("test", ">>" + VideoUpload.getUploadAttempts(listener.activity));
                msg.what = 0;
                HashMap textParams = new HashMap();

                textParams.put("Sn", listener.activity.deviceImei);
                textParams.put("Point1", listener.activity.pointXView.getText().toString());
                textParams.put("Point2", listener.activity.pointYView.getText().toString());
                textParams.put("title", listener.activity.titleView.getText().toString());
                textParams.put("Remark", "");
                HashMap fileparams = new HashMap();
                // The video is keyed by its file name; the File is only built here.
                fileparams.put(listener.activity.fileName, new File(listener.activity.filePath));
                String response;
                try {
                    response = ApiClient.post("http://server.example:8024/Api/UploadVideo.aspx", textParams, fileparams);

                } catch(Exception ex) {
                    ex.printStackTrace();
                    // a failed request is tried again, up to the limit
                    continue;
                }
                // Any response, success or not, ends the loop.
                VideoUpload.stopRunning(listener.activity);
                // Only the exact string "1" is success; anything else, including null, becomes
                // failure code 2.
                msg.what = "1".equals(response) ? 1 : 2;
                VideoUpload.getUploadHandler(listener.activity).sendMessage(msg);
            }

            VideoUpload.getProgressDialog(listener.activity).cancel();
            // True only when the loop ran out of attempts, since any response clears the running
            // flag first.
            if(VideoUpload.isRunning(listener.activity) && VideoUpload.getUploadAttempts(listener.activity) >= UploadConstants.maxUploadCount)
            {
                msg.what = 2;
                VideoUpload.getUploadHandler(listener.activity).sendMessage(msg);
            }
        } catch(Exception ex) {
            VideoUpload.getProgressDialog(listener.activity).cancel();
            // sendEmptyMessage builds a fresh message, so msg's earlier use does not matter here.
            VideoUpload.getUploadHandler(listener.activity).sendEmptyMessage(2);
        }
    }
}
