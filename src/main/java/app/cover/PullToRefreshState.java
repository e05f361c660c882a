/*
 * Pull-to-refresh states, each tied to an integer code so a state can be turned into a number and
 * back.
 */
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
        // Linear search over all states, comparing codes.
        for(PullToRefreshState state : values())
        {
            if(value == state.getValue())
                return state;
        }

        // A code matching no state, such as 3, maps to RESET.
        return RESET;
    }

    public final int getValue()
    {
        return value;
    }

    private int value;

    private PullToRefreshState(int value)
    {
        this.value = value;
    }
}
