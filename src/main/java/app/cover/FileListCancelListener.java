/*
 * Dialog button listener tied to a FileList activity; clicking it runs no code of its own for any
 * button.
 */
package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.FileList;

public final class FileListCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final FileList fileList;

	public FileListCancelListener(FileList fileList) {
		this.fileList = fileList;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
