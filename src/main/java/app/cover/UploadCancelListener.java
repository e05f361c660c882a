package app.cover;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnClickListener {
	
	final UploadStartListener owner;

	UploadCancelListener(UploadStartListener cliker) {
		owner = cliker;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
