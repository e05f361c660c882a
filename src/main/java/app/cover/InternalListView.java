package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InternalListView extends ListView implements InternalEmptyView {

	final PullToRefreshListView owner;// 保存外部类的引用名为Out的实例

	public InternalListView(PullToRefreshListView Out, Context context,
			AttributeSet attrs) {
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
