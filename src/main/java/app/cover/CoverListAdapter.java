/*
 * List adapter over the caller's list of HashMap rows, showing each row's "FName" in the first
 * text view and "Remark" in the second. Each row's position doubles as its id.
 */
package app.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletor.qerwcover.CoverListActivity;
import com.ralletor.qerwcover.R;

import java.util.HashMap;
import java.util.List;

public final class CoverListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	final CoverListActivity activity;

	public CoverListAdapter(CoverListActivity activity, Context context,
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
	 * A recycled convertView is reused as is, and common_list_item is inflated only when it is
	 * null. Both values are cast to String, so a value of any other type throws
	 * ClassCastException.
	 */
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View itemView = convertView;

		if (itemView == null)
			itemView = inflater.inflate(R.layout.common_list_item, null);

		TextView txtViewName = (TextView) itemView
				.findViewById(R.id.list_item_text);
		TextView txtViewRemark = (TextView) itemView
				.findViewById(R.id.list_item_text2);
		HashMap item = (HashMap) items.get(position);

		String name = ((String) item.get("FName"));
		String remark = ((String) item.get("Remark"));

		txtViewName.setText(name);
		txtViewRemark.setText(remark);

		return itemView;
	}
}
