/*
 * Callback run when an animation, such as SmoothScrollRunnable's scroll, ends.
 */
package app.cover;

public interface OnAnimationFinishListener
{
    
    void onFinished();
    
}
