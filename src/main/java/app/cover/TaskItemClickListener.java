/*
 * Opens the task detail screen for a tapped row. It gets the row's map from the activity's list
 * view by position, copies eight string values into intent extras under the same keys and starts
 * TaskInfoActivity.
 */
package app.cover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralletor.qerwcover.TaskInfoActivity;
import com.ralletor.qerwcover.TaskListActivity;

import java.util.Map;

public final class TaskItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final TaskListActivity activity;

	public TaskItemClickListener(TaskListActivity activity) {
        this.activity = activity;
    }


	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// Each row must be a Map whose values are Strings; a non-String value makes a cast below
		// throw ClassCastException, while a missing key just yields null.
		Map map = (Map) TaskListActivity.getListView(activity).getItemAtPosition(position);

		String title = (String) map.get("Title");
		String content = (String) map.get("Content");
		String deptName = (String) map.get("DeptName");
		String coverBh = (String) map.get("CoverBh");
		String coverId = (String) map.get("CoverId");
		String taskId = (String) map.get("Id");
		String workStatus = (String) map.get("WorkStatus");
		String remark = (String) map.get("Remark");
		
		Intent intent = new Intent(activity, TaskInfoActivity.class);
		// Extras reuse the map's key names; a null value is stored as a null extra rather than
		// skipped.
		intent.putExtra("Id", taskId);
		intent.putExtra("Title", title);
		intent.putExtra("Content", content);
		intent.putExtra("DeptName", deptName);
		intent.putExtra("CoverBh", coverBh);
		intent.putExtra("CoverId", coverId);
		intent.putExtra("WorkStatus", workStatus);
		intent.putExtra("Remark", remark);
		activity.startActivity(intent);

	}

}
