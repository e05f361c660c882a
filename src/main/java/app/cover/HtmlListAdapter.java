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

	public HtmlListAdapter(Context paramContext, List paramList)
	{
	    this.items = paramList;
	    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
	    this.inflater = localLayoutInflater;
	}

	public final void addItem(String text)
	{
	    this.items.add(text);
	}

	public final int getCount()
	{
	    int i = this.items.size();
	    return i;
	}

	public final Object getItem(int paramInt)
	{
	    Object localObject = this.items.get(paramInt);
	    return localObject;
	}

	public final long getItemId(int paramInt)
	{
	    long l = paramInt;
	    return l;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
	    View localView = paramView;
	    if (localView == null)
	      localView = this.inflater.inflate(R.layout.list_item, null);
	    HtmlImageGetter img = new HtmlImageGetter(this);
	    TextView txt = (TextView)localView.findViewById(R.id.list_item_text);
	    String str = (String)this.items.get(paramInt);
	    txt.setText(Html.fromHtml(str, img, null));
	   
	    return localView;
	}
}
