package app.cover;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public final class OverScrollGridView extends InternalGridView {
	final PullToRefreshGridView owner3;// 保存外部类的引用名为Out的实例

	public OverScrollGridView(PullToRefreshGridView Out, Context context,
			AttributeSet attrs) {
		super(Out, context, attrs);
		owner3 = Out;
	}

	@Override
	protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		final boolean returnValue = super.overScrollBy(deltaX, deltaY,
				scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
		OverScrollHelper.overScroll(owner3, deltaX, scrollX, deltaY, scrollY,
				isTouchEvent);

		return returnValue;
	}
}
