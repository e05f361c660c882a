/*
 * Bridges the animation-finish callback to the pull-to-refresh base, telling it its smooth scroll
 * is done.
 */
package app.cover;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class ScrollFinishedListener
    implements OnAnimationFinishListener
{

    final PullToRefreshBase base;

    public ScrollFinishedListener(PullToRefreshBase base) {
        this.base = base;
    }

    public final void onFinished()
    {
        base.onSmoothScrollFinished();
    }
}
