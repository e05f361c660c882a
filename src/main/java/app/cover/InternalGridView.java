/*
 * Grid view that sends every setEmptyView call to its pull-to-refresh owner, while
 * setInternalEmptyView still reaches the platform's own empty-view handling.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class InternalGridView extends GridView implements InternalEmptyView {

	final PullToRefreshGridView owner;

	public InternalGridView(PullToRefreshGridView owner, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setInternalEmptyView(View view) {
		// Calls the GridView implementation, skipping the forwarding override below.
		super.setEmptyView(view);
	}

	@Override
	public void setEmptyView(View view) {
		owner.setEmptyView(view);
	}

}
