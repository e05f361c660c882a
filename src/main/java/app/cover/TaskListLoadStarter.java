/*
 * Load callback that shows the task list's progress dialog and then starts a background
 * TaskListLoadTask, which dismisses the dialog when it finishes.
 */
package app.cover;

import com.ralletor.qerwcover.TaskListActivity;

public final class TaskListLoadStarter implements LoadCallback {

	final TaskListActivity activity;

	public TaskListLoadStarter(TaskListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onLoad() {
		TaskListActivity.getProgressDialog(activity).show();
		new TaskListLoadTask(activity).execute();
	}

}
