/*
 * Loads one page of cover info for the shared cover, role and user ids in the background. The
 * reply then goes to loadPage, and the progress dialog is dismissed.
 */
package app.cover;

import android.os.AsyncTask;

import com.ralletor.qerwcover.CoverTimeActivity;

public final class CoverTimeLoadTask extends AsyncTask {
	final CoverTimeActivity activity;

	public CoverTimeLoadTask(CoverTimeActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String url = "http://api.example:8024/Api/QueryCoverInfo.aspx";

		String args = "curpageNum=" + CoverTimeActivity.getCurPage(activity)
				+ "&queryCoverId=" + ApiClient.coverId + "&role_id="
				+ ApiClient.roleId + "&user_id=" + ApiClient.userId;

		String[] str = new String[1];
		str[0] = ApiClient.post(url, args);
		return str;
	}

	/**
	 * Nothing is caught here, so if loadPage throws, the dialog stays open and the exception
	 * propagates.
	 */
	@SuppressWarnings("deprecation")
	protected final void onPostExecute(Object results) {
		String[] result = (String[]) results;
		String str1 = result[0];
		activity.loadPage(str1);

		CoverTimeActivity.getProgressDialog(activity).dismiss();

		super.onPostExecute(results);
	}
}
