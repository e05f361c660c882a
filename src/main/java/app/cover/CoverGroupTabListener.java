/*
 * Each instance keeps the page index given at construction and moves the cover group's ViewPager
 * to it on click, so one listener is made per tab view.
 */
package app.cover;

import android.view.View;

import com.ralletor.qerwcover.CoverGroupActivity;

public final class CoverGroupTabListener implements View.OnClickListener {
	
	final CoverGroupActivity activity;
	private int tabIndex = 0;
	
	public CoverGroupTabListener(CoverGroupActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	public final void onClick(View v) {
		CoverGroupActivity.getViewPager(activity).setCurrentItem(tabIndex);

	}

}
