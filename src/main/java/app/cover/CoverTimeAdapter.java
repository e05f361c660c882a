package app.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletor.qerwcover.CoverTimeActivity;
import com.ralletor.qerwcover.R;

import java.util.HashMap;
import java.util.List;

public final class CoverTimeAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	final CoverTimeActivity activity;

	public CoverTimeAdapter(CoverTimeActivity context, Context paramContext,
			List paramList) {
		activity = context;
		this.items = paramList;
		LayoutInflater localLayoutInflater = (LayoutInflater) paramContext
				.getSystemService("layout_inflater");
		this.inflater = localLayoutInflater;
	}

	public final int getCount() {
		int i = this.items.size();
		return i;
	}

	public final Object getItem(int paramInt) {
		Object localObject = this.items.get(paramInt);
		return localObject;
	}

	public final long getItemId(int paramInt) {
		long l = paramInt;
		return l;
	}

	public final View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		View itemView = paramView;
		if (itemView == null)
			itemView = inflater.inflate(R.layout.common_list_item, null);
		TextView txtViewName = (TextView) itemView
				.findViewById(R.id.list_item_text);
		TextView txtViewNum = (TextView) itemView
				.findViewById(R.id.list_item_text2);
		HashMap item = (HashMap) items.get(position);
		String companyName = ((String) item.get("companyName"));
		String jobNum = ((String) item.get("jobNum"));
		txtViewName.setText(companyName);
		txtViewNum.setText(jobNum);
		return itemView;
	}
}
