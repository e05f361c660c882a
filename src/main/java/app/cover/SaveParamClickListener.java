/*
 * Saves settings from the parameter screen. It stores the request delay text, after the API client
 * normalizes it, and the current user name, then confirms with a toast.
 */
package app.cover;

import android.view.View;
import android.widget.Toast;

import com.ralletor.qerwcover.SystemParam;

public final class SaveParamClickListener implements View.OnClickListener
{
	final SystemParam param;
	  
	  public SaveParamClickListener(SystemParam theParam)
	  {
	    this.param = theParam;
	  }
	  
	  public final void onClick(View view)
	  {
		  SystemParam.getPreferences(param).setValue("","");
		  SystemParam.getPreferences(param).setValue("RequestDelayInt", ApiClient.normalizeDelay(SystemParam.getRequestFreqInput(param).getText().toString()) );  
		  SystemParam.getPreferences(param).setValue("UserName",  ApiClient.userName);

	      Toast.makeText(param.getApplicationContext(), "保存成功!", Toast.LENGTH_SHORT).show();
	  }
}
