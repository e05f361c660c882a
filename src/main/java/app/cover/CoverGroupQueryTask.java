/*
 * Looks up a cover id for the RFID in ApiClient.coverRfId on a background thread. Back on the UI
 * thread, it passes the raw response to activity.saveCoverId and dismisses the group screen's
 * progress dialog.
 */
package app.cover;

import android.os.AsyncTask;
import android.util.Log;

import com.ralletor.qerwcover.CoverGroupActivity;

public final class CoverGroupQueryTask extends AsyncTask {
	
	final CoverGroupActivity activity;
	
	public CoverGroupQueryTask(CoverGroupActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		// The response is wrapped in a one-element array because the raw AsyncTask returns Object.
		// onPostExecute casts it back.
		String[] outs = new String[1];
		String param = "action=query_cover_id&CoverRfId="
				+ ApiClient.coverRfId;

		String queryResult = ApiClient.post(
				"http://soft.vendor.example:8024/Api/Common.aspx",
				param);
		Log.i("", "json:" + queryResult);
		outs[0] = queryResult;
		return outs;
	}

	protected final void onPostExecute(Object outs) {
		String[] out = (String[]) outs;
		
		String queryResult = out[0];
		
		activity.saveCoverId(queryResult);
		
		CoverGroupActivity.getProgressDialog(activity).dismiss();

		super.onPostExecute(outs);
		
	}

}
