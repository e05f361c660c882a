/*
 * Asks the main activity's shared location client for a new fix, if the client exists and has
 * started. It then shows the coordinates currently held on the API client, with a success or
 * failure toast.
 */
package app.cover;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.MainActivity;
import com.ralletor.qerwcover.PhotoUpload;

public final class LocationRefreshListener
  implements View.OnClickListener
{
	final PhotoUpload activity;
	  
	  public LocationRefreshListener(PhotoUpload theActivity)
	  {
		 this.activity = theActivity;
	  }
	  
	  public final void onClick(View view)
	  {
		  if (MainActivity.instance.locationClient != null && MainActivity.instance.locationClient.isStarted())
	        {
	            MainActivity.instance.locationClient.requestLocation();
	        }
	        else
	            Log.d("LocSDK3", "locClient is null or not started");
	  
	  // The fields show whatever coordinates the API client holds at the moment of the click. A
	  // latitude of exactly 0 is treated as having no fix.
	  activity.pointXView.setText(String.valueOf(ApiClient.latitude));
	  activity.pointYView.setText(String.valueOf(ApiClient.longitude));
	
	  if (ApiClient.latitude != 0)
	  {	    
	    Toast.makeText(activity.getApplicationContext(), "获取坐标成功!",Toast.LENGTH_LONG).show();
	  }
	  else
	  {
		  Toast.makeText(activity.getApplicationContext(), "获取坐标失败!",Toast.LENGTH_LONG).show();
	  }
  }
}
