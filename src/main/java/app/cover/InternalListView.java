/*
 * A ListView whose setEmptyView is passed on to the owning PullToRefreshListView.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InternalListView extends ListView implements InternalEmptyView {

	final PullToRefreshListView owner;

	public InternalListView(PullToRefreshListView owner, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setInternalEmptyView(View view) {
		// Goes straight to ListView.setEmptyView, skipping the override below that forwards to the
		// owner.
		super.setEmptyView(view);
	}

	@Override
	public void setEmptyView(View view) {
		owner.setEmptyView(view);
	}

}
