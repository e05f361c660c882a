package app.cover;

import android.util.Log;

/**
 * A logger class that prints out deprecation warning messages to the user.
 */
public final class DeprecationLogger {

    /**
     * Prints a warning to the log to warn the developer that an deprecated attr has been used.
     * 
     * @param deprecatedAttr - The deprecated attr that was used.
     * @param replacement - The attr that should be used instead.
     */
    public static void logDeprecatedAttr(final String deprecatedAttr, final String replacement) {
        Log.w("PullToRefresh", "You're using the deprecated " + deprecatedAttr + " attr, please switch over to "
                + replacement);
    }
}
