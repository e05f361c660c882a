/*
 * Picks the loading-indicator style: an integer code maps to a mode, and the mode builds either a
 * rotating or a flipping loading layout.
 */
package app.cover;

import android.content.Context;
import android.content.res.TypedArray;

public enum LoadingLayoutMode
{


    ROTATE, FLIP;


    public static LoadingLayoutMode getDefault()
    {
        return ROTATE;
    }

    public static LoadingLayoutMode fromIntValue(int value)
    {
        // Only 1 selects FLIP; every other value, including 0, negative and unknown codes, falls
        // back to ROTATE.
        switch(value)
        {
        case 1:
            return FLIP;
        }
        return ROTATE;
    }

    public final LoadingLayout createLoadingLayout(Context context, PullRefreshMode mode, Orientation orientation, TypedArray attrs)
    {
        switch(this)
        {
        // ROTATE is handled by the default branch.
        default:
            return new RotateLoadingLayout(context, mode, orientation, attrs);

        case FLIP:
            return new FlipLoadingLayout(context, mode, orientation, attrs);
        }
    }

}
