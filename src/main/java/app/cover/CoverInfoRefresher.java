/*
 * Load callback that starts a fresh CoverInfoTask on each onLoad, since an AsyncTask instance runs
 * only once.
 */
package app.cover;

import com.ralletor.qerwcover.CoverInfoActivity;

public final class CoverInfoRefresher implements LoadCallback {
	final CoverInfoActivity activity;

	public CoverInfoRefresher(CoverInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		new CoverInfoTask(activity).execute();
	}
}
