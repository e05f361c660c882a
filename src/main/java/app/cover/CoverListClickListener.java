package app.cover;

import android.view.View;

import com.ralletor.qerwcover.CoverListActivity;

public final class CoverListClickListener implements
		android.view.View.OnClickListener {
	final CoverListActivity activity;

	public CoverListClickListener(CoverListActivity paramCoverListActivity) {
		this.activity = paramCoverListActivity;
	}

	public final void onClick(View paramView) {
		activity.loadList();
	}
}
