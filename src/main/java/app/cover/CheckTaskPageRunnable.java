/*
 * Loads the next page of check tasks into the task screen's data, refreshes the list and scrolls
 * to the current page position. It then relabels the load button "next page". It touches views, so
 * it must run on the UI thread.
 */
package app.cover;

import com.ralletor.qerwcover.CheckTask;

public final class CheckTaskPageRunnable implements Runnable {
	
	final CheckTask task;

	public CheckTaskPageRunnable(CheckTask checkTask) {
		task = checkTask;
	}

	public final void run() {
		CheckTask.requestLoadTasks(task);
		CheckTask.getTaskAdapter(task).notifyDataSetChanged();
		CheckTask.getTaskListView(task).setSelection(CheckTask.getCurPage(task));
		CheckTask.getLoadMoreButton(task).setText("下一页");
	}
}
