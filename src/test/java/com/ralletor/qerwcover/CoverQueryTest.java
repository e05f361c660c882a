/*
 * Robolectric tests cover the department search list and the two per-cover lists, all of which
 * load further pages when the user pulls up past the end. pullUp imitates that gesture by invoking
 * the list's own overScrollBy with a vertical delta of 40 and isTouchEvent true. row and every
 * count in these tests allow for the header row at adapter position 0. search waits out any
 * running load, types a name, taps query, waits again, then checks the number of data rows.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.cover.ApiClient;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CoverQueryTest extends AppTestBase {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** A touch drag past the list's end, as the list reports it to the pull-to-refresh view. */
	private static void pullUp(Activity a) throws Exception {
		// getDeclaredMethod looks only at the class itself, not its superclasses, so this finds
		// the overScrollBy declared by the list's own runtime class.
		Method m = list(a).getClass().getDeclaredMethod("overScrollBy", int.class, int.class,
				int.class, int.class, int.class, int.class, int.class, int.class, boolean.class);
		m.setAccessible(true);
		// Arguments are deltaX 0, deltaY 40, zero scroll positions, ranges and overscroll limits,
		// then isTouchEvent true.
		m.invoke(list(a), 0, 40, 0, 0, 0, 0, 0, 0, true);
	}

	/** The two texts of item i (the list's header row comes before it). */
	private static String row(Activity a, int i) {
		// Position i + 1 skips the header; a null convertView makes the adapter inflate a fresh
		// row.
		View v = list(a).getAdapter().getView(i + 1, null, list(a));
		return ((TextView) v.findViewById(R.id.list_item_text)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.list_item_text2)).getText();
	}

	private static boolean notFoundShown(Activity a) {
		return a.findViewById(R.id.tvNotFound).getVisibility() == View.VISIBLE;
	}

	private static void search(CoverListActivity a, String name, int rows) throws Exception {
		waitFor(() -> !CoverListActivity.getProgressDialog(a).isShowing()); // it blocks the box
		((EditText) a.findViewById(R.id.editQuery)).setText(name);
		a.findViewById(R.id.btn_query).performClick();
		waitFor(() -> !CoverListActivity.getProgressDialog(a).isShowing());
		// getCount includes the header row, so 1 is subtracted to compare data rows.
		assertEquals(rows, list(a).getCount() - 1);
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void searchPagesAndRowsOpenMapOrAddCover() throws Exception {
		CoverListActivity a = Robolectric.buildActivity(CoverListActivity.class).setup().get();
		// The first page for this name holds 5 departments; one pull-up raises the adapter count
		// to 8, i.e. 7 rows, with the seventh at index 6.
		search(a, "水务", 5);
		assertEquals("鼓楼区水务站|鼓楼区井盖管理", row(a, 0));
		pullUp(a);
		waitFor(() -> list(a).getCount() == 8);
		assertEquals("闽侯县水务站|闽侯县井盖管理", row(a, 6));

		// Positions passed to performItemClick count the header; the tapped department's id lands
		// in ApiClient.deptId before the map opens.
		list(a).performItemClick(null, 2, 0);
		assertEquals("2", ApiClient.deptId);
		assertEquals(CoverMapActivity.class.getName(), started(a));
		// With listSource set to AddCoverActivity, the same kind of tap opens the add-cover screen
		// instead of the map.
		ApiClient.listSource = "AddCoverActivity";
		list(a).performItemClick(null, 7, 0);
		assertEquals("7", ApiClient.deptId);
		assertEquals(AddCoverActivity.class.getName(), started(a));
	}

	@Test
	public void searchWithNoMatchShowsNotFound() throws Exception {
		CoverListActivity a = Robolectric.buildActivity(CoverListActivity.class).setup().get();
		search(a, "无此单位", 0);
		assertEquals(true, notFoundShown(a));
		// A later search with one match hides the not-found view again, so the view tracks each
		// result rather than only the first.
		search(a, "排水", 1);
		assertEquals(false, notFoundShown(a));
	}

	@Test
	public void coverInfoAndTimeListsPageByPullingUp() throws Exception {
		// Both screens share the same paging behaviour and test data, so one body checks each;
		// coverId is reset on every pass because the screens read it at setup.
		for (Class<? extends Activity> c : new Class[] {CoverInfoActivity.class, CoverTimeActivity.class}) {
			ApiClient.coverId = "1";
			Activity a = Robolectric.buildActivity(c).setup().get();
			// A count of 6 is the header plus a first page of 5, listed from photo 6 down; one
			// pull-up adds the last item, photo 1.
			waitFor(() -> list(a).getCount() == 6);
			assertEquals("井盖巡查照片6|2024-05-06 09:00:00", row(a, 0));
			pullUp(a);
			waitFor(() -> list(a).getCount() == 7);
			assertEquals("井盖巡查照片1|2024-05-01 09:00:00", row(a, 5));

			ApiClient.coverId = "2"; // no photos: fewer than a page, so pulling is off
			Activity empty = Robolectric.buildActivity(c).setup().get();
			waitFor(() -> notFoundShown(empty));
			// The request count taken before the pull must be unchanged 300 ms later, proving the
			// pull sent nothing.
			int requests = store.requests.size();
			pullUp(empty);
			Thread.sleep(300);
			assertEquals(requests, store.requests.size());
		}
	}
}
