/*
 * Robolectric tests that drive the route screens against the server reached through
 * Screens.server(), with route types and subjects seeded by Screens.parameters before each test.
 * Each test starts at a menu and reads the Intent that the menu started. It builds the target
 * activity from that Intent, then polls with Screens.waitFor until the list or day layout has
 * loaded. They cover filtering by subject spinner and by name, the long-route list, the route-type
 * list, and a detail screen opened twice where the second load answers from the stored copy.
 */
package com.tordalix.CDTravel.line;

import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.hotel.HotelDetail;

import java.util.HashMap;

import model.FilterOption;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteListTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, before any test builds an activity that loads from the server.
		Screens.server();
	}

	@Before
	public void prepare() {
		// the route types and subjects the start copies into config.db
		Screens.parameters(new String[][] { { "TrackType", "自驾游", "1" }, { "TrackType", "公交游", "2" }, { "TrackType", "徒步游", "3" },
				{ "TrackType", "周边游", "4" }, { "TrackType", "精品线路", "5" }, { "TrackSubject", "休闲度假", "1" },
				{ "TrackSubject", "美食之旅", "2" }, { "TrackSubject", "历史文化", "3" } });
	}

	/** Waits until the list shows exactly these route names ("a;b;"). */
	private static void waitForRoutes(final android.widget.ListAdapter[] adapter, final ListView list, final String names)
			throws Exception {
		// The adapter comes through a one-element array so the caller can swap in the list's
		// current adapter between waits. A null adapter counts as an empty list.
		Screens.waitFor(() -> {
			// Each row's txt1 is rendered with getView and followed by ';', so rows A and B give
			// "A;B;". Order and the trailing ';' are both part of the match.
			String shown = "";
			for (int i = 0; adapter[0] != null && i < adapter[0].getCount(); i++)
				shown += text(adapter[0].getView(i, null, list), R.id.txt1) + ";";
			// Exact equality fails on any extra, missing or reordered row, so the wait ends only
			// on this list.
			return shown.equals(names);
		});
	}

	@Test
	public void theMenuOpensARouteTypeFilteredBySubjectAndName() throws Exception {
		LineMain1 menu = Robolectric.buildActivity(LineMain1.class).setup().get();
		// The click handler takes a null View; the test reads the Intent it started instead of
		// following it.
		menu.lineImg1(null);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(TraceList.class.getName(), open.getComponent().getClassName());
		// The FilterOption in extra "common" carries the name of the first seeded TrackType.
		assertEquals("自驾游", ((FilterOption) open.getSerializableExtra("common")).getName());

		final TraceList list = Robolectric.buildActivity(TraceList.class, open).setup().get();
		assertEquals("自驾游", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
		android.widget.ListAdapter[] adapter = new android.widget.ListAdapter[1];
		// The adapter is stored into the array inside the condition, so waitForRoutes reads the
		// same adapter that was just counted.
		Screens.waitFor(() -> (adapter[0] = list.pageAdapter) != null && list.pageAdapter.getCount() == 2);
		waitForRoutes(adapter, list.listView, "自驾熊猫基地半日游;自驾武侯祠文化游;");

		((Spinner) list.findViewById(R.id.spinner1)).setSelection(3);
		// pageAdapter is read again on each poll so that the check follows the adapter the list
		// holds after the reload.
		Screens.waitFor(() -> (adapter[0] = list.pageAdapter) != null && list.results.size() == 1);
		waitForRoutes(adapter, list.listView, "自驾武侯祠文化游;");

		((Spinner) list.findViewById(R.id.spinner1)).setSelection(0);
		// Waiting for both routes after going back to position 0 makes the name query start from
		// the unfiltered pair, not the one-route subject filter.
		Screens.waitFor(() -> list.results.size() == 2);
		((EditText) list.findViewById(R.id.ET_1)).setText("熊猫");
		// Called directly with a null View, as the query button would.
		list.btnClickQuery(null);
		Screens.waitFor(() -> (adapter[0] = list.pageAdapter) != null && list.results.size() == 1);
		waitForRoutes(adapter, list.listView, "自驾熊猫基地半日游;");

		list.listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(TraceDetail.class.getName(), detail.getComponent().getClassName());
		// The one route left after the name filter is passed on in extra "map" with server id "7".
		assertEquals("7", ((HashMap) detail.getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void theLongRoutesListShowsTypeSix() throws Exception {
		LineMain1 menu = Robolectric.buildActivity(LineMain1.class).setup().get();
		menu.lineImg7(null);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(TraceList1.class.getName(), open.getComponent().getClassName());
		final TraceList1 list = Robolectric.buildActivity(TraceList1.class, open).setup().get();
		assertEquals("精品长线游", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
		// This list has no subject filter, so the single type-six route is the whole list.
		Screens.waitFor(() -> list.pageAdapter != null && list.pageAdapter.getCount() == 1);
		assertEquals("川西精品长线游", text(list.pageAdapter.getView(0, null, list.listView), R.id.txt1));
	}

	@Test
	public void theRouteTypeListOpensItsRoutes() {
		LineMain menu = Robolectric.buildActivity(LineMain.class).setup().get();
		// Five rows, one for each TrackType row seeded in prepare.
		assertEquals(5, menu.listView.getAdapter().getCount());
		menu.listView.performItemClick(null, 1, 0);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(TraceList.class.getName(), open.getComponent().getClassName());
		// Row 1 is the second type, so its FilterOption value is the seeded "2".
		assertEquals("2", ((FilterOption) open.getSerializableExtra("common")).getValue());
	}

	@Test
	public void aRouteShowsItsStopsDayByDayAgainFromTheCache() throws Exception {
		HashMap route = new HashMap();
		route.put("Id", "5");
		route.put("Name", "成都精品三日游");
		// Two visits, each with a fresh activity and the same extras: the first loads from the
		// service, the second uses the stored copy.
		for (int visit = 0; visit < 2; visit++) {
			final TraceDetail detail = Robolectric.buildActivity(TraceDetail.class, new Intent().putExtra("map", route)).setup().get();
			final LinearLayout days = (LinearLayout) detail.findViewById(R.id.lineTime);
			// There are 8 children: a header for each of 3 days plus 5 stops. Day 1 fills indexes
			// 0 to 2, day 2 fills 3 to 5, and day 3 fills 6 and 7.
			Screens.waitFor(() -> days.getChildCount() == 8);
			// the second visit sends the stored version and the service answers "unchanged" (98)
			assertEquals(visit == 0 ? "0" : "98", detail.resultCode);
			assertEquals("三天看遍成都精华。", detail.infoText.getText().toString());
			assertEquals("第1天", text(days.getChildAt(0), R.id.txt0));
			assertEquals("大熊猫繁育研究基地", text(days.getChildAt(1), R.id.txt1));
			assertEquals("第2天", text(days.getChildAt(3), R.id.txt0));
			assertEquals("第3天", text(days.getChildAt(6), R.id.txt0));
			assertEquals("春熙路购物中心", text(days.getChildAt(7), R.id.txt1));

			// Child 2 is the second stop of day 1. Its view button opens HotelDetail, so a route
			// stop can be a hotel.
			days.getChildAt(2).findViewById(R.id.btn_view).performClick();
			Intent stop = shadowOf(detail).getNextStartedActivity();
			assertEquals(HotelDetail.class.getName(), stop.getComponent().getClassName());
			assertEquals("2001", ((HashMap) stop.getSerializableExtra("map")).get("Id"));
		}
	}
}
