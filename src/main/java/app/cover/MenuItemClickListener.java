/*
 * Takes the clicked row's "ItemText" entry and passes it to MainActivity.handleMenuItem. Each
 * adapter item must be a HashMap holding a String there, or a cast throws.
 */
package app.cover;

import android.view.View;
import android.widget.AdapterView;

import com.ralletor.qerwcover.MainActivity;

import java.util.HashMap;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	public MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String itemText = (String) ((HashMap) parent.getItemAtPosition(position)).get("ItemText");
		activity.handleMenuItem(itemText);
	}
}
