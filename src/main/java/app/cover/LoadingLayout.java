package app.cover;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The loading row of a pull-to-refresh view: one line of text telling which way to pull.
 * No art and no resources; the style attributes (TypedArray, may be null) are not read.
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final PullRefreshMode mode;
	protected final Orientation orientation;
	protected final TextView label;

	public LoadingLayout(Context context, PullRefreshMode mode,
			Orientation orientation, TypedArray attrs) {
		super(context);
		this.mode = mode;
		this.orientation = orientation;
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setText(getPullLabel());
		addView(label, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** The text shown in the row; mode and orientation are already set when it is asked. */
	protected abstract String getPullLabel();

	/** true when this row sits at the end (footer) rather than the start (header). */
	protected final boolean atEnd() {
		return mode.showsFooter() && !mode.showsHeader();
	}
}
