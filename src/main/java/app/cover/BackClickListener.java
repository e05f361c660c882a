/*
 * Click handler that finishes MainActivity, removing it from the back stack.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.MainActivity;

public final class BackClickListener implements View.OnClickListener {
	final MainActivity activity;

	public BackClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
