/*
 * Re-runs the cover list query with the current page and query box text. The reply goes to
 * parseList, and no progress dialog is handled.
 */
package app.cover;

import android.os.AsyncTask;

import com.ralletor.qerwcover.CoverListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CoverListTask extends AsyncTask {

	final CoverListActivity activity;

	CoverListTask(CoverListActivity activity) {
		super();
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String url = "http://api.example:8024/Api/QueryCoverDept.aspx";
		String args = "curpageNum=" + CoverListActivity.getCurPage(activity)
				+ "&queryName="
				+ encode(CoverListActivity.getQueryBox(activity).getText().toString())
				+ "&role_id=" + ApiClient.roleId + "&user_id="
				+ ApiClient.userId;

		String[] str = new String[1];
		str[0] = ApiClient.post(url, args);

		return str;
	}

	/**
	 * Java always supports UTF-8, so the checked UnsupportedEncodingException cannot occur in
	 * practice and is rethrown unchecked instead of being declared.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * There is no try block here, so an exception from parseList propagates out of onPostExecute.
	 */
	protected final void onPostExecute(Object results) {
		String[] result = (String[]) results;
		String str1 = result[0];
		activity.parseList(str1);
		super.onPostExecute(results);
	}
}
