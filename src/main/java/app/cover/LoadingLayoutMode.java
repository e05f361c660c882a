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

    public static LoadingLayoutMode fromIntValue(int i)
    {
        switch(i)
        {
        case 1:
            return FLIP;
        }
        return ROTATE;
    }

    public final LoadingLayout createLoadingLayout(Context context, PullRefreshMode pulltorefreshmode, Orientation orientation, TypedArray typedarray)
    {
        switch(this)
        {
        default:
            return new RotateLoadingLayout(context, pulltorefreshmode, orientation, typedarray);

        case FLIP:
            return new FlipLoadingLayout(context, pulltorefreshmode, orientation, typedarray);
        }
    }

}
