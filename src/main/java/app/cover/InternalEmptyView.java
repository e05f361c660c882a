package app.cover;

import android.view.View;

public abstract interface InternalEmptyView
{

    public abstract void setInternalEmptyView(View view);

}
