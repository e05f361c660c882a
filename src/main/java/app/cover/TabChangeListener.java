package app.cover;

import com.ralletor.qerwcover.TaskListActivity;

public final class TabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final TaskListActivity activity;//保存外部类的引用名为Out的实例

	public TabChangeListener(TaskListActivity Out) {
        activity = Out;
    }


	@Override
	public final void onTabChanged(String s) {

		TaskListActivity.highlightTabs(activity, activity.tabHost);

		if ("tab2".equals(s)) {

			activity.statusFilter = "1";
		} else if ("tab3".equals(s)) {

			activity.statusFilter = "2";
		} else {

			activity.statusFilter = "0";
		}
		activity.loadTasks();
	}

}
