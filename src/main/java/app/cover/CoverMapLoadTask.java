/*
 * Fetches the cover list for the shared department, role and user ids off the UI thread. The reply
 * then goes to loadCovers, and the map's progress dialog is dismissed.
 */
package app.cover;

import android.os.AsyncTask;

import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverMapLoadTask extends AsyncTask {
	final CoverMapActivity activity;

	public CoverMapLoadTask(CoverMapActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String url = "http://api.example:8024/Api/QueryCoverList.aspx";
		String args = "deptId=" + ApiClient.deptId + "&role_id=" + ApiClient.roleId
				+ "&user_id=" + ApiClient.userId;

		String[] str = new String[1];
		str[0] = ApiClient.post(url, args);

		return str;
	}

	@SuppressWarnings("deprecation")
	protected final void onPostExecute(Object results) {
		String[] result = (String[]) results;
		// If loadCovers throws, the exception is printed and the dismiss call is skipped.
		try {
			String str1 = result[0];

			activity.loadCovers(str1);

			CoverMapActivity.getProgressDialog(activity).dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(results);
	}
}
