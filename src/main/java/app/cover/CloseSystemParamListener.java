/*
 * Closes the system parameter screen with result code 1. The result is set before finish(), so the
 * caller receives it.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.SystemParam;

public final class CloseSystemParamListener implements View.OnClickListener
{
	final SystemParam param;
	  
	  public CloseSystemParamListener(SystemParam theParam)
	  {
	    this.param = theParam;
	  }
	  
	  public final void onClick(View view)
	  {
		  param.setResult(1);
		  param.finish();
	  }
}
