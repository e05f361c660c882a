package app.cover;

public enum PullToRefreshState {

    RESET(0),
    PULL_TO_REFRESH(1),
    RELEASE_TO_REFRESH(2),
    REFRESHING(8),
    MANUAL_REFRESHING(9),
    OVERSCROLLING(16);

    public static PullToRefreshState fromValue(int value)
    {
        PullToRefreshState aobj[] = values();
        int i = aobj.length;

        for(int j = 0; j < i; j++)
        {
            PullToRefreshState pulltorefreshstate = aobj[j];
            if(value == pulltorefreshstate.getValue())
                return pulltorefreshstate;
        }

        return RESET;
    }

    public final int getValue()
    {
        return value;
    }

    private int value;

    private PullToRefreshState(int i)
    {
        value = i;
    }
}
