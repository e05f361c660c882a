/*
 * Click handler that copies the latitude and longitude held in ApiClient into the upload screen's
 * two coordinate fields, then shows one of two toasts depending on whether a position is present.
 */
package app.cover;

import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.VideoUpload;

public final class LocationClickListener
    implements android.view.View.OnClickListener
{

    final VideoUpload activity;

    public LocationClickListener(VideoUpload activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.pointXView.setText(String.valueOf(ApiClient.latitude));
        activity.pointYView.setText(String.valueOf(ApiClient.longitude));
        // Exactly 0.0 latitude counts as no position, even if the longitude is set; the fields
        // still show the values as copied.
        if(ApiClient.latitude != 0.0D)
        {
            Toast.makeText(activity.getApplicationContext(), "\u83B7\u53D6\u5750\u6807\u6210\u529F!", Toast.LENGTH_LONG).show();
        } else
        {
            Toast.makeText(activity.getApplicationContext(), "\u83B7\u53D6\u5750\u6807\u5931\u8D25!", Toast.LENGTH_LONG).show();
        }
    }
}
