package app.cover;

/**
 * Simple enum used to indicate the mode of a Pull-to-Refresh view.
 */
public enum PullRefreshMode {
	
    /**
     * Disable all Pull-to-Refresh gesture and Refreshing handling
     */
    DISABLED(0x0),
    
    /**
     * Only allow the user to Pull from the start of the Refreshable View to
     * refresh. The start is either the Top or Left, depending on the
     * scrolling direction.
     */
    PULL_FROM_START(0x1),

    /**
     * Only allow the user to Pull from the end of the Refreshable View to
     * refresh. The end is either the Bottom or Right, depending on the
     * scrolling direction.
     */
    PULL_FROM_END(0x2),

    /**
     * Allow the user to both Pull from the start, from the end to refresh.
     */
    BOTH(0x3),

    /**
     * Disables Pull-to-Refresh gesture handling, but allows manually
     * setting the Refresh state.
     */
    MANUAL_REFRESH_ONLY(0x4);
    
    /**
     * @return true if this mode wants the Loading Layout Headers to be shown
     */
    public final boolean showsHeader() {
        return (this == PULL_FROM_START || this == BOTH);
    }

    /**
     * @return true if this mode wants the Loading Layout Footers to be shown
     */
   public final boolean showsFooter() {
        return (this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY);
    }
   
    /**
     * @return true if this mode allows Pull-to-Refresh gesture handling
     */
    public final boolean isPullEnabled() {
        return (this != DISABLED && this != MANUAL_REFRESH_ONLY);
    }

   
    public static PullRefreshMode defaultMode = PULL_FROM_START;

    /**
     * @return the mode to use by default, currently {@code PULL_FROM_START}.
     */
    public static PullRefreshMode getDefault() {
        return PULL_FROM_START;
    }

    
    public static PullRefreshMode secondaryMode = PULL_FROM_END;
    
    /**
     * Maps an int to a specific mode. This is needed when saving state, or
     * inflating the view from XML where the mode is given through a attr
     * int.
     * 
     * @param modeInt despite the fact that this method accepts an integer, each value must be
     *            defined within range 0x0-0x4.
     * 
     * @return the mode corresponding to the int or {@link #getDefault()} if none matched
     */
    public static PullRefreshMode fromValue(int modeInt) {
        for (PullRefreshMode mode : PullRefreshMode.values()) {
            if (modeInt == mode.getValue()) {
                return mode;
            }
        }
        return getDefault();
    }

    // Private enum stuff
    private int mIntValue;

    PullRefreshMode(int modeInt) {
        mIntValue = modeInt;
    }

    public final int getValue() {
        return mIntValue;
    }
}
