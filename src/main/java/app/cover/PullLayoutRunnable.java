package app.cover;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests a new layout pass of the given pull-to-refresh view.
 */
public final class PullLayoutRunnable implements Runnable {
	
	final PullToRefreshBase base;
	
   public PullLayoutRunnable(PullToRefreshBase base) {
		this.base = base;
	}

	public final void run() {
		this.base.requestLayout();

    }
}
