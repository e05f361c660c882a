package app.cover;

import com.ralletor.qerwcover.TaskListActivity;

public final class TaskListLoadStarter implements LoadCallback {

	final TaskListActivity activity;//保存外部类的引用名为Out的实例

	public TaskListLoadStarter(TaskListActivity Out) {
        activity = Out;
    }

	@Override
	public final void onLoad() {
		TaskListActivity.getProgressDialog(activity).show();
		(new TaskListLoadTask(activity)).execute(new Void[0]);
	}

}
