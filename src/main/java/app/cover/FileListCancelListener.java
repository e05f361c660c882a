package app.cover;

import android.content.DialogInterface;

import com.ralletor.qerwcover.FileList;

public final class FileListCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final FileList fileList;

	public FileListCancelListener(FileList paramFileList) {
		this.fileList = paramFileList;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
