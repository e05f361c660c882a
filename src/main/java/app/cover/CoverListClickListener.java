/*
 * Click listener that hands every click to the list activity's loadList, ignoring which view was
 * clicked.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.CoverListActivity;

public final class CoverListClickListener implements
		android.view.View.OnClickListener {
	final CoverListActivity activity;

	public CoverListClickListener(CoverListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loadList();
	}
}
