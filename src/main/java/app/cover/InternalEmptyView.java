/*
 * Declares one hook through which a view can be handed an empty view directly.
 */
package app.cover;

import android.view.View;

public interface InternalEmptyView
{

    void setInternalEmptyView(View view);

}
