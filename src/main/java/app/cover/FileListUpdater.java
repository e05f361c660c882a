/*
 * Calls FileList.loadNextPage, then refreshes the adapter, scrolls back to the saved last visible
 * row and resets the load-more button label.
 */
package app.cover;

import com.ralletor.qerwcover.FileList;

public final class FileListUpdater implements Runnable {
	final FileList fileList;

	public FileListUpdater(FileList fileList) {
		this.fileList = fileList;
	}

	public final void run() {
		FileList.loadNextPage(fileList);
		FileList.getFileAdapter(fileList).notifyDataSetChanged();
		FileList.getFileListView(fileList).setSelection(FileList.getFileLastVisible(fileList));
		FileList.getFileLoadMoreButton(fileList).setText("下一页");
	}
}
