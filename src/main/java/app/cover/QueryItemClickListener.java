/*
 * Forwards a tapped list entry to the query center. Each item must be a HashMap whose "ItemText"
 * value is the category string, or the cast throws a ClassCastException.
 */
package app.cover;

import android.view.View;
import android.widget.AdapterView;

import com.ralletor.qerwcover.QueryCenter;

import java.util.HashMap;

public final class QueryItemClickListener implements AdapterView.OnItemClickListener
{
	final QueryCenter center;
	  
	  public QueryItemClickListener(QueryCenter theCenter)
	  {
	    this.center = theCenter;
	  }

	  public void onItemClick(AdapterView parent, View view, int position, long id)
	  {
		  String selectedItem = (String) ((HashMap)parent.getItemAtPosition(position) ).get("ItemText");
		  center.onCategorySelected(selectedItem);
	  }
}
