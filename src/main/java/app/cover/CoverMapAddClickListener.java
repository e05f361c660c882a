/*
 * Click listener that opens AddCoverActivity from the map screen on any click, passing no extras
 * in the intent.
 */
package app.cover;

import android.content.Intent;
import android.view.View;

import com.ralletor.qerwcover.AddCoverActivity;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverMapAddClickListener implements
		android.view.View.OnClickListener {
	final CoverMapActivity activity;

	public CoverMapAddClickListener(CoverMapActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, AddCoverActivity.class);
		this.activity.startActivity(intent);
	}
}
