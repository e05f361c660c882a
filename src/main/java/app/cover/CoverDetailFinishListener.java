/*
 * Closes the whole cover group by finishing the detail screen's parent. The detail activity must
 * be hosted inside a CoverGroupActivity, or the cast fails.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.CoverDetailActivity;
import com.ralletor.qerwcover.CoverGroupActivity;

public final class CoverDetailFinishListener implements View.OnClickListener {
	
	final CoverDetailActivity activity;
	
	public CoverDetailFinishListener(CoverDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		((CoverGroupActivity) activity
				.getParent()).finish();
	}

}
