/*
 * Adapter that shows tasks from a list of maps, binding each row's Title and CreateDate strings
 * into a reused two-text row layout. The list is held by reference, not copied, so changes the
 * caller makes to it are seen by getCount and getView.
 */
package app.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletor.qerwcover.R;
import com.ralletor.qerwcover.TaskListActivity;

import java.util.HashMap;
import java.util.List;

public final class TaskListAdapter extends BaseAdapter {

	final TaskListActivity activity;
	private LayoutInflater inflater;
	private List items;

	public TaskListAdapter(TaskListActivity activity, Context context,
			List list) {
		super();
		this.activity = activity;
		items = list;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled view is offered; with no parent given, no container
		// layout params are applied.
		if (view == null)
			view = inflater.inflate(R.layout.common_list_item, null);
		TextView title = (TextView) view.findViewById(R.id.list_item_text);
		TextView createDate = (TextView) view
				.findViewById(R.id.list_item_text2);
		// Rows must be HashMap instances here, while TaskItemClickListener only needs a Map.
		HashMap map = (HashMap) items.get(position);
		title.setText((String) map.get("Title"));
		createDate.setText((String) map.get("CreateDate"));
		return view;
	}
}
