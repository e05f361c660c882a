/*
 * Serves as the Cancel button of the upload progress dialog. It only dismisses the dialog; the
 * upload thread keeps running.
 */
package app.cover;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnClickListener {
	
	final UploadStartListener owner;

	UploadCancelListener(UploadStartListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
