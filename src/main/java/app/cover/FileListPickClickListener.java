package app.cover;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralletor.qerwcover.FileList;
import com.ralletor.qerwcover.MyFileManager;

public final class FileListPickClickListener implements DialogInterface.OnClickListener {
	final FileList fileList;

	public FileListPickClickListener(FileList paramFileList) {
		this.fileList = paramFileList;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent(this.fileList, MyFileManager.class);
		this.fileList.startActivityForResult(localIntent, 1);
	}
}
