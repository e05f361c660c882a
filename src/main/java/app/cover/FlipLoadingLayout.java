/*
 * Gives a LoadingLayout a label whose arrow shows the pull direction. A vertical footer reads "↑
 * 加载更多" and a horizontal header reads "→ 刷新".
 */
package app.cover;

import android.content.Context;
import android.content.res.TypedArray;

public class FlipLoadingLayout extends LoadingLayout {

	public FlipLoadingLayout(Context context, PullRefreshMode mode,
			Orientation orientation, TypedArray attrs) {
		super(context, mode, orientation, attrs);
	}

	// 箭头代替翻转图片
	@Override
	protected String getPullLabel() {
		if (orientation == Orientation.HORIZONTAL)
			return atEnd() ? "← 加载更多" : "→ 刷新";
		return atEnd() ? "↑ 加载更多" : "↓ 刷新";
	}
}
