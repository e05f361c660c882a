/*
 * List adapter that shows one row per map in the supplied list, putting its "jobName" value in the
 * first text view and "jobMoney" in the second. The adapter keeps the caller's list object itself,
 * so the caller's later changes show once the adapter is notified.
 */
package app.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletor.qerwcover.CoverInfoActivity;
import com.ralletor.qerwcover.R;

import java.util.HashMap;
import java.util.List;

public final class CoverInfoAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	final CoverInfoActivity activity;

	public CoverInfoAdapter(CoverInfoActivity activity, Context context,
			List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given and inflates the shared common_list_item layout only when it
	 * is null. Each entry must be a HashMap whose two values are Strings, or the casts throw.
	 */
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null)
			itemView = inflater.inflate(R.layout.common_list_item, null);
		TextView txtViewName = (TextView) itemView
				.findViewById(R.id.list_item_text);
		TextView txtViewMoney = (TextView) itemView
				.findViewById(R.id.list_item_text2);
		HashMap item = (HashMap) items.get(position);
		String jobName = ((String) item.get("jobName"));
		String jobMoney = ((String) item.get("jobMoney"));
		txtViewName.setText(jobName);
		txtViewMoney.setText(jobMoney);
		return itemView;
	}
}
