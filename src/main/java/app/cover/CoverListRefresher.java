/*
 * Load callback that runs a new CoverListTask on every onLoad, as one AsyncTask object cannot be
 * executed twice.
 */
package app.cover;

import com.ralletor.qerwcover.CoverListActivity;

public final class CoverListRefresher implements LoadCallback {

	final CoverListActivity activity;

	public CoverListRefresher(CoverListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		new CoverListTask(activity).execute();
	}
}
