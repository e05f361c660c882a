/*
 * Vertical scroll view that lets the platform handle each over-scroll, then reports it to
 * OverScrollHelper with the owner and the largest scroll offset its content allows.
 */
package app.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public final class OverScrollScrollView extends ScrollView
{

    final PullToRefreshScrollView owner;

    public OverScrollScrollView(PullToRefreshScrollView owner, Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.owner = owner;
    }

    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Range is how far the first child extends past the padded height: a child 2000 high in a
        // view 1600 high with 50 padding top and bottom gives 2000 - 1500 = 500; a shorter child
        // or no child gives 0.
        OverScrollHelper.overScrollInRange(owner, deltaX, scrollX, deltaY, scrollY, getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - ((getHeight() - getPaddingBottom()) - getPaddingTop())) : 0, isTouchEvent);
        return returnValue;
    }
}
