/*
 * On each tab switch, re-highlights the tabs, maps the tab id to a status filter code on the
 * activity and reloads the task list.
 */
package app.cover;

import com.ralletor.qerwcover.TaskListActivity;

public final class TabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final TaskListActivity activity;

	public TabChangeListener(TaskListActivity activity) {
        this.activity = activity;
    }


	@Override
	public final void onTabChanged(String tabId) {

		TaskListActivity.highlightTabs(activity, activity.tabHost);

		// tab2 gives "1", tab3 gives "2", any other id gives "0"; the filter is set before
		// loadTasks is called.
		if ("tab2".equals(tabId)) {

			activity.statusFilter = "1";
		} else if ("tab3".equals(tabId)) {

			activity.statusFilter = "2";
		} else {

			activity.statusFilter = "0";
		}
		activity.loadTasks();
	}

}
