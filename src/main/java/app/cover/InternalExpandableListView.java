/*
 * Expandable list view that sends every setEmptyView call to its pull-to-refresh owner, while
 * setInternalEmptyView still reaches the platform's own empty-view handling.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class InternalExpandableListView extends ExpandableListView implements
		InternalEmptyView {

	final PullToRefreshExpandableListView owner;

	public InternalExpandableListView(PullToRefreshExpandableListView owner,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setInternalEmptyView(View view) {
		// Calls the ExpandableListView implementation, skipping this class's override that
		// forwards to the owner.
		super.setEmptyView(view);
	}

	@Override
	public void setEmptyView(View view) {
		owner.setEmptyView(view);
	}

}
