package app.cover;

import android.content.DialogInterface;

final class CancelClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    final UploadClickListener2 listener;

    CancelClickListener2(UploadClickListener2 uploadclicklistener2)
    {
        listener = uploadclicklistener2;
    }

    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.cancel();
    }
}
