/*
 * Handles the cancel button of the upload progress dialog. It only cancels the dialog it is
 * attached to.
 */
package app.cover;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
  final UploadClickListener owner;
  
  DialogCancelListener(UploadClickListener theOwner)
  {
    this.owner = theOwner;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
