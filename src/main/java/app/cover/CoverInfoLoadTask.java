/*
 * Fetches one page of cover info in the background, posting the activity's current page and the
 * shared ApiClient.coverId. The reply string goes to parseJobs on the UI thread, and the progress
 * dialog is dismissed after that.
 */
package app.cover;

import android.os.AsyncTask;

import com.ralletor.qerwcover.CoverInfoActivity;

public final class CoverInfoLoadTask extends AsyncTask {
	final CoverInfoActivity activity;

	public CoverInfoLoadTask(CoverInfoActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String url = "http://api.example:8024/Api/QueryCoverInfo.aspx";
		String args = "curpageNum=" + CoverInfoActivity.getCurPage(activity)
				+ "&queryCoverId=" + ApiClient.coverId;

		String[] str = new String[1];
		str[0] = ApiClient.post(url, args);

		return str;
	}

	/**
	 * Any exception from parsing is printed and swallowed, which also skips the dismiss call.
	 */
	protected final void onPostExecute(Object results) {
		String[] result = (String[]) results;
		try {
			String str1 = result[0];
			activity.parseJobs(str1);

			CoverInfoActivity.getProgressDialog(activity).dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(results);
	}
}
