/*
 * Dialog button listener that opens MyFileManager from the FileList activity for a result. Request
 * code 1 identifies the reply in FileList's onActivityResult.
 */
package app.cover;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralletor.qerwcover.FileList;
import com.ralletor.qerwcover.MyFileManager;

public final class FileListPickClickListener implements DialogInterface.OnClickListener {
	final FileList fileList;

	public FileListPickClickListener(FileList fileList) {
		this.fileList = fileList;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.fileList, MyFileManager.class);
		this.fileList.startActivityForResult(intent, 1);
	}
}
