package app.cover;

import android.content.Intent;
import android.view.View;

import com.ralletor.qerwcover.AddCoverActivity;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverMapAddClickListener implements
		android.view.View.OnClickListener {
	final CoverMapActivity activity;

	public CoverMapAddClickListener(CoverMapActivity paramCoverMapActivity) {
		this.activity = paramCoverMapActivity;
	}

	public final void onClick(View paramView) {
		Intent intent = new Intent(this.activity, AddCoverActivity.class);
		this.activity.startActivity(intent);
	}
}
