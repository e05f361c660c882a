package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class InternalGridView extends GridView implements InternalEmptyView {

	final PullToRefreshGridView owner;// 保存外部类的引用名为Out的实例

	public InternalGridView(PullToRefreshGridView Out, Context context,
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
