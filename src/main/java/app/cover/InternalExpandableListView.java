package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class InternalExpandableListView extends ExpandableListView implements
		InternalEmptyView {

	final PullToRefreshExpandableListView owner;// 保存外部类的引用名为Out的实例

	public InternalExpandableListView(PullToRefreshExpandableListView Out,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		owner = Out;
	}

	@Override
	public final void setInternalEmptyView(View view) {
		super.setEmptyView(view);
	}

	@Override
	public void setEmptyView(View view) {
		owner.setEmptyView(view);
	}

}
