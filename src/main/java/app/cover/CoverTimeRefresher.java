/*
 * Load callback that starts a new CoverTimeTask on each onLoad, because an AsyncTask object runs
 * just once.
 */
package app.cover;

import com.ralletor.qerwcover.CoverTimeActivity;

public final class CoverTimeRefresher implements LoadCallback {
	final CoverTimeActivity activity;

	public CoverTimeRefresher(CoverTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		new CoverTimeTask(activity).execute();
	}
}
