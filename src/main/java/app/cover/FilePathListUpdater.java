/*
 * Runnable that loads the next page of paths, then notifies the adapter so the new rows draw. It
 * then restores the saved last visible position and resets the load-more button text.
 */
package app.cover;

import com.ralletor.qerwcover.FilePathList;

public final class FilePathListUpdater implements Runnable {
	final FilePathList filePathList;

	public FilePathListUpdater(FilePathList filePathList) {
		this.filePathList = filePathList;
	}

	public final void run() {
		FilePathList.loadNextPage(filePathList);
		FilePathList.getPathAdapter(filePathList).notifyDataSetChanged();
		FilePathList.getPathListView(filePathList).setSelection(FilePathList.getPathLastVisible(filePathList));
		FilePathList.getPathLoadMoreButton(filePathList).setText("下一页");
	}
}
