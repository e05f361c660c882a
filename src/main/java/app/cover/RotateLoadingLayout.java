/*
 * Gives a LoadingLayout a text-only label naming the pull direction. A vertical header reads
 * "下拉刷新" and a vertical footer "上拉加载更多"; horizontal rows use the left/right wording.
 */
package app.cover;

import android.content.Context;
import android.content.res.TypedArray;

public class RotateLoadingLayout extends LoadingLayout {

	public RotateLoadingLayout(Context context, PullRefreshMode mode,
			Orientation orientation, TypedArray attrs) {
		super(context, mode, orientation, attrs);
	}

	@Override
	protected String getPullLabel() {
		if (orientation == Orientation.HORIZONTAL)
			return atEnd() ? "左拉加载更多" : "右拉刷新";
		return atEnd() ? "上拉加载更多" : "下拉刷新";
	}
}
