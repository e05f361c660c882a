/*
 * Animates a pull-to-refresh view's header scroll from one value to another over 200 ms. It
 * reposts itself each frame, easing with the target's interpolator and setting the header scroll.
 * When the end value is reached, or after cancel if a run is still in progress, it calls the
 * listener. cancel clears the running flag and removes pending posts.
 */
package app.cover;

import android.os.Build;
import android.view.animation.Interpolator;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class SmoothScrollRunnable implements Runnable
{

    private int currentValue;

    private boolean running;

    private OnAnimationFinishListener listener;
    final PullToRefreshBase target;
    private final int from;
    private final int to;
    private final Interpolator interpolator;
    private final long duration;
    private long startTime;

    public SmoothScrollRunnable(PullToRefreshBase target, int from, int to, OnAnimationFinishListener listener)
    {
        this.target = target;
        running = true;
        // -1 marks that no frame has run yet; the first run only records the start time and sets
        // no scroll.
        startTime = -1L;
        currentValue = -1;
        this.from = from;
        this.to = to;
        interpolator = target.getInterpolator();
        duration = 200L;
        this.listener = listener;
    }

    public final void cancel()
    {
        running = false;
        // Removing pending posts stops further frames; the listener is not called from here.
        target.removeCallbacks(this);
    }

    public final void run()
    {
        if(startTime == -1L)
            startTime = System.currentTimeMillis();
        else
        {
            // Elapsed time scaled to 0..1000 and clamped: 100 ms into the 200 ms gives 500, and
            // 300 ms gives 1000.
            long normalizedTime = Math.max(Math.min((1000L * (System.currentTimeMillis() - startTime)) / duration, 1000L), 0L);
            // From 0 to -300 with interpolation 0.5 gives round(300 * 0.5) = 150, so currentValue
            // = 0 - 150 = -150.
            int delta = Math.round((from - to) * interpolator.getInterpolation(normalizedTime / 1000F));
            currentValue = from - delta;
            target.setHeaderScroll(currentValue);
        }
        // Keeps going until the interpolated value lands exactly on the end value, which happens
        // once the clamped time reaches 1000 if the interpolator ends at 1.
        if(running && to != currentValue)
        {
            // From API 16 the next run syncs with the next animation frame; older versions
            // approximate a frame with a 16 ms delay.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                target.postOnAnimation(this);
            else
                target.postDelayed(this, 16L);
        } else
        if(listener != null)
            listener.onFinished();
    }
}
