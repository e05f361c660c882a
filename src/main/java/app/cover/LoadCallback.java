/*
 * Declares a no-argument callback that is run to start a load.
 */
package app.cover;

public interface LoadCallback
{

    void onLoad();
}
