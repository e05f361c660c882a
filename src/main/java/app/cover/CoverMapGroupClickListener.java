/*
 * Opens CoverGroupActivity for the marker last tapped on the map. First it stores that marker's
 * snippet in the shared ApiClient.coverId, which later cover-info queries send as queryCoverId.
 */
package app.cover;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralletor.qerwcover.CoverGroupActivity;
import com.ralletor.qerwcover.CoverMapActivity;

public final class CoverMapGroupClickListener implements
		android.view.View.OnClickListener {
	final CoverMapActivity activity;

	public CoverMapGroupClickListener(CoverMapActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String title = CoverMapActivity.getSelectedItem(activity).getTitle();
		// This depends on CoverOverlay.onTap having stored a selected item beforehand.
		String text = ApiClient.coverId = CoverMapActivity.getSelectedItem(activity).getSnippet();
		Log.i("", title + "_" + text);
		Log.i("", ">>>33>>>" + ApiClient.coverId);
		Intent intent = new Intent(this.activity, CoverGroupActivity.class);
		this.activity.startActivity(intent);
	}
}
