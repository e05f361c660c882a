/*
 * Robolectric tests drive the cover map screen and the cover group screen against the test server
 * state that AppTestBase provides as store. openMap and openGroup first set the static ApiClient
 * value the screen reads, either deptId or coverRfId. They then build the activity and use waitFor
 * until its progress dialog has closed, so the assertions see loaded data. page fetches whatever
 * URL a screen's WebView last loaded, so tests check page content rather than addresses. ApiClient
 * fields are static and shared by every test in the run, which is why each helper sets its value
 * before building.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.cover.ApiClient;
import app.cover.CoverOverlay;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The cover map and the cover group it opens. */
public class CoverMapTest extends AppTestBase {

	private static CoverMapActivity openMap(String deptId) throws Exception {
		// Set before buildActivity so that the load started during setup uses this department;
		// department "1" yields three markers and "2" moves the centre.
		ApiClient.deptId = deptId;
		CoverMapActivity a = Robolectric.buildActivity(CoverMapActivity.class).setup().get();
		// The closing dialog marks the end of the load; asserting earlier would find the overlay
		// still empty.
		waitFor(() -> !CoverMapActivity.getProgressDialog(a).isShowing());
		return a;
	}

	/** The host's part first (no SDK-sandbox activity contexts, so LocalActivityManager works), then the group for an RFID. */
	private static CoverGroupActivity openGroup(String rfid) throws Exception {
		Field f = Flags.class.getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		// The fake wraps the current flags object, so every other flag keeps its value and only
		// the sandbox context flag is overridden; the replacement stays in the static field after
		// the test.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) f.get(null));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		f.set(null, flags);
		// The group screen looks its cover up by this RFID and stores the match in
		// ApiClient.coverId.
		ApiClient.coverRfId = rfid;
		CoverGroupActivity g = Robolectric.buildActivity(CoverGroupActivity.class).setup().get();
		waitFor(() -> !CoverGroupActivity.getProgressDialog(g).isShowing());
		return g;
	}

	/** The page the activity's web view was told to load, fetched from the server. */
	private static String page(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.webkit);
		return ApiClient.httpGet(shadowOf(web).getLastLoadedUrl());
	}

	private static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// queue; with nothing queued the chained getComponent call throws a NullPointerException.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void markersOfTheDepartmentOpenTheirCoverGroup() throws Exception {
		// The first open shows exactly one toast, whose text is pinned here; the second openMap
		// below checks that no further toast appears.
		CoverMapActivity a = openMap("1");
		assertEquals("请在输入正确的授权Key,并检查您的网络连接是否正常！error: 300",
				ShadowToast.getTextOfLatestToast());
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		// Overlay 0 holds the department's markers; index-based onTap below counts from 0, so
		// index 1 is the second cover, GL-002.
		ItemizedOverlay markers = map.getOverlays().get(0);
		assertEquals(3, markers.size());

		markers.onTap(1); // as the map calls it for a tapped marker
		Button popup = CoverMapActivity.getPopupButton(a);
		assertEquals("编号:GL-002", popup.getText().toString());
		// The popup button is added as a child of the MapView itself, which is why a later tap
		// elsewhere can be checked through the map's child count.
		assertSame(map, popup.getParent());
		// Clicking the popup copies the marker's Id ("2") into ApiClient.coverId before starting
		// the group screen.
		popup.performClick();
		assertEquals("2", ApiClient.coverId);
		assertEquals(CoverGroupActivity.class.getName(), started(a));
		// A tap on a point with no marker removes the popup, leaving the MapView with no children.
		markers.onTap(new GeoPoint(26000000, 119000000), map); // a tap elsewhere on the map
		assertEquals(0, map.getChildCount());
		a.findViewById(R.id.btnAdd).performClick();
		assertEquals(AddCoverActivity.class.getName(), started(a));

		// The second open must reuse the application's mapManager instance; together with the
		// unchanged toast count of 1, this shows the map setup is not repeated.
		Object manager = BaiduApplication.getInstance().mapManager;
		CoverMapActivity b = openMap("2");
		assertSame(manager, BaiduApplication.getInstance().mapManager);
		assertEquals(1, ShadowToast.shownToastCount());
		GeoPoint centre = ((MapView) b.findViewById(R.id.bmapView)).getController().getCenter();
		// Coordinates are in millionths of a degree; a delta of 1 allows rounding when the decimal
		// degrees are converted.
		assertEquals(26069261, centre.getLatitudeE6(), 1); // TJ-001, the department's first cover
		assertEquals(119314500, centre.getLongitudeE6(), 1);
	}

	@Test
	public void coverListLackingAKeyLeavesNoPopup() throws Exception {
		// A no-op executor discards every AsyncTask, so the list fed to loadCovers below is the
		// only data the screen sees.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // hold back the screen's own load
		CoverMapActivity a = Robolectric.buildActivity(CoverMapActivity.class).setup().get();
		// The single item has CoverName, Id and both points, but still lacks a key the screen
		// needs, so no popup button is created.
		a.loadCovers("{\"datas\":[{\"CoverName\":\"GL-001\",\"Id\":\"1\",\"Point1\":\"119.3\",\"Point2\":\"26.1\"}]}");
		assertNull(CoverMapActivity.getPopup(a));
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		// mOverlay is private, so it is read by reflection to tap the overlay directly.
		Field overlayField = CoverMapActivity.class.getDeclaredField("mOverlay");
		overlayField.setAccessible(true);
		// With no popup present, a tap away from markers reports false (not handled) and adds
		// nothing to the map.
		assertFalse(((CoverOverlay) overlayField.get(a)).onTap(new GeoPoint(26000000, 119000000), map));
		assertEquals(0, map.getChildCount());
	}

	@Test
	public void groupFindsCoverByRfidAndShowsItsTwoPages() throws Exception {
		CoverGroupActivity g = openGroup("0A1B2C3D4E01");
		assertEquals("1", ApiClient.coverId);
		// LocalActivityManager holds the two embedded pages under the ids coverInfoPage and
		// coverTimePage; each is fetched and checked for the found cover's name.
		Activity detail = g.getLocalActivityManager().getActivity("coverInfoPage");
		assertTrue(page(detail).contains("井盖详情 GL-001"));
		assertTrue(page(g.getLocalActivityManager().getActivity("coverTimePage")).contains("井盖照片 GL-001"));

		TextView info = (TextView) g.findViewById(R.id.query_txt_company);
		TextView photos = (TextView) g.findViewById(R.id.query_txt_job);
		// Selecting the photos tab moves the ViewPager to page 1, gives the selected label
		// rgb(51,102,170) and the other rgb(153,153,153), and starts the cursor image's animation.
		photos.performClick();
		assertEquals(1, CoverGroupActivity.getViewPager(g).getCurrentItem());
		assertEquals(Color.rgb(51, 102, 170), photos.getCurrentTextColor());
		assertEquals(Color.rgb(153, 153, 153), info.getCurrentTextColor());
		assertNotNull(g.findViewById(R.id.query_img_cursor).getAnimation());
		info.performClick();
		assertEquals(0, CoverGroupActivity.getViewPager(g).getCurrentItem());
		assertEquals(Color.rgb(51, 102, 170), info.getCurrentTextColor());

		detail.findViewById(R.id.btnPhoto).performClick();
		assertEquals(PhotoUpload.class.getName(), started(detail));
		// The embedded page is linked to the group on its shadow, so the cancel button's effect
		// reaches the group, which is then finishing.
		shadowOf(detail).setParent(g);
		detail.findViewById(R.id.btnCancel).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void unknownRfidFindsNoCover() throws Exception {
		CoverGroupActivity g = openGroup("FFFFFFFFFFFF");
		// With no matching RFID, coverId is left as the empty string, no toast is shown, and the
		// info page reports that no cover was found.
		assertEquals("", ApiClient.coverId);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(page(g.getLocalActivityManager().getActivity("coverInfoPage")).contains("未找到井盖"));
	}
}
