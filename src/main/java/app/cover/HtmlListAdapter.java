/*
 * List adapter whose items are HTML strings, each rendered into a single text view per row.
 * Embedded images are fetched through HtmlImageGetter as each row is bound.
 */
package app.cover;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletor.qerwcover.R;

import java.util.List;

public final class HtmlListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public HtmlListAdapter(Context context, List items)
	{
	    this.items = items;
	    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends to the list passed to the constructor; the view updates only after
	 * notifyDataSetChanged is called.
	 */
	public final void addItem(String text)
	{
	    this.items.add(text);
	}

	public final int getCount()
	{
	    return this.items.size();
	}

	public final Object getItem(int position)
	{
	    return this.items.get(position);
	}

	public final long getItemId(int position)
	{
	    return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
	    View itemView = convertView;
	    if (itemView == null)
	      itemView = this.inflater.inflate(R.layout.list_item, null);
	    // A new getter is built on every call, so images are downloaded again whenever a row is
	    // rebound.
	    HtmlImageGetter img = new HtmlImageGetter(this);
	    TextView txt = (TextView)itemView.findViewById(R.id.list_item_text);
	    String str = (String)this.items.get(position);
	    txt.setText(Html.fromHtml(str, img, null));
	   
	    return itemView;
	}
}
