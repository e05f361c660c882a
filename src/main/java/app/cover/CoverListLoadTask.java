/*
 * Queries one page of covers filtered by the text in the activity's query box, sending the shared
 * role and user ids too. The reply goes to parseList, and then the progress dialog is dismissed.
 */
package app.cover;

import android.os.AsyncTask;

import com.ralletor.qerwcover.CoverListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CoverListLoadTask extends AsyncTask {
	final CoverListActivity activity;

	public CoverListLoadTask(CoverListActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		String url = "http://api.example:8024/Api/QueryCoverDept.aspx";
		// The query box text is URL-encoded so spaces and separators stay inside the queryName
		// value. For page 2 and the text "a b", the string begins curpageNum=2&queryName=a+b, and
		// an "&" in the text would become %26.
		String args = "curpageNum=" + CoverListActivity.getCurPage(activity)
				+ "&queryName="
				+ encode(CoverListActivity.getQueryBox(activity).getText().toString())
				+ "&role_id=" + ApiClient.roleId + "&user_id="
				+ ApiClient.userId;

		String[] str = new String[1];
		str[0] = ApiClient.post(url, args);

		return str;
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("deprecation")
	protected final void onPostExecute(Object results) {
		String[] result = (String[]) results;
		try {
			String str1 = result[0];
			activity.parseList(str1);

			CoverListActivity.getProgressDialog(activity).dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(results);
	}
}
