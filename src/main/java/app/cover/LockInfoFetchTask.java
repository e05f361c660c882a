/*
 * Fetches lock details in the background. The request carries the activity's serial number plus
 * the department, role and user ids. The raw response is then handed to the activity on the UI
 * thread, and its progress dialog is dismissed.
 */
package app.cover;

import android.os.AsyncTask;
import android.util.Log;

import com.ralletor.qerwcover.OpenLockActivity;

public final class LockInfoFetchTask extends AsyncTask
{
  final OpenLockActivity activity;
  
  public LockInfoFetchTask(OpenLockActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  protected final Object doInBackground(Object[] params)
  {    
    String msg = ApiClient.post("http://server.example:8024/Api/GetLock.aspx", "LockName=" + activity.serialNo + 
    		"&DeptId=" + ApiClient.deptId + "&role_id=" + ApiClient.roleId + "&user_id=" + ApiClient.userId);    
    
    Log.i("","json:" + msg);    
    // The response is wrapped in a one-element array, because onPostExecute casts the result to
    // String[] and reads element 0.
    return new String[] {msg};
  }
  
  protected final void onPostExecute(Object result)
  {
    String[] results = (String[])result;   
    String msg = results[0];
      
    activity.handleLockResponse(msg);
    OpenLockActivity.getProgressDialog(activity).dismiss();
    super.onPostExecute(results);
  }
}
