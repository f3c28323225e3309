/*
 * Exercises the nearby police station list and a station's detail screen through the PlaceLists
 * helpers. open() reaches the list from the urgent help screen and waits on resultList. search and
 * pick enter a query or choose a picker option, and names joins the current station names with
 * commas. detail() builds SecurityDetail from the Intent a row tap produced and waits until the
 * phone field is filled. The detail's code field tells a first load ("0") from a reload of the
 * stored station ("98").
 */
package com.tordalix.CDTravel.security;

import static com.tordalix.CDTravel.PlaceLists.names;
import static com.tordalix.CDTravel.PlaceLists.pick;
import static com.tordalix.CDTravel.PlaceLists.row;
import static com.tordalix.CDTravel.PlaceLists.search;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The police stations near by (SecurityMain) and a station's detail (SecurityDetail). */
@RunWith(RobolectricTestRunner.class)
public class SecurityMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app with a fix in Tianfu Square and opens the stations from the urgent help screen. */
	private static SecurityMain open() throws Exception {
		// The lambda tells PlaceLists.open which list to wait on; 附近公安 is the entry tapped on the
		// urgent help screen and becomes the list's title.
		return PlaceLists.open(SecurityMain.class, PlaceLists.fromUrgentHelp("附近公安"), stations -> stations.resultList);
	}

	private static SecurityDetail detail(Intent intent) throws Exception {
		final SecurityDetail detail = Robolectric.buildActivity(SecurityDetail.class, intent).setup().get();
		// the load fills the phone row when it ends
		Screens.waitFor(() -> text(detail, R.id.txtTel).length() > 0);
		return detail;
	}

	@Test
	public void listsTheStationsSearchesByNameAndNearMe() throws Exception {
		SecurityMain stations = open();
		assertEquals("附近公安", text(stations, R.id.txtTitle));
		// Three stations in the server's order for this fix; the first is 1.1km away.
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所,双流机场公安分局候机楼派出所", names(stations.resultList));
		assertEquals("1.1km", row(stations.listView, 0, R.id.txtDistance));

		// 查询 filters by name: 春熙 keeps only the station whose name contains it.
		search(stations, stations.resultList, "春熙", "查询");
		assertEquals("锦江公安分局春熙路派出所", names(stations.resultList));
		// a plain search has no distance limit
		search(stations, stations.resultList, "", "查询");
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所,双流机场公安分局候机楼派出所", names(stations.resultList));

		// 附近 with an empty query keeps only the stations close to the fix, dropping the airport
		// station.
		search(stations, stations.resultList, "", "附近");
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所", names(stations.resultList));
		// The click is passed as a lambda so findsNothing can run it after typing 交警, then look
		// for the 没有找到相关的信息 message on an empty list.
		PlaceLists.findsNothing(stations, stations.listView, "交警", () -> PlaceLists.click(stations, "查询"), "没有找到相关的信息");
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		SecurityMain stations = open();
		// btn2 is the area picker: 锦江区 keeps the one station in that district.
		pick(stations, stations.resultList, R.id.btn2, "锦江区");
		assertEquals("锦江公安分局春熙路派出所", names(stations.resultList));

		// 全部 clears the area filter first, so all three stations are then sorted by grade with
		// btn3.
		pick(stations, stations.resultList, R.id.btn2, "全部");
		pick(stations, stations.resultList, R.id.btn3, "按评分排序");
		assertEquals("双流机场公安分局候机楼派出所,锦江公安分局春熙路派出所,青羊公安分局宽窄巷子派出所", names(stations.resultList));
	}

	@Test
	public void theDetailShowsTheStationThenItsCacheWhileUnchanged() throws Exception {
		SecurityMain stations = open();
		SecurityDetail detail = detail(PlaceLists.tap(stations, stations.listView, 1));
		// "0" is the code of the first, full load of the station.
		assertEquals("0", detail.code);
		assertEquals("锦江公安分局春熙路派出所", text(detail, R.id.txtTitle));
		assertEquals("锦江区春熙路北段2号", text(detail, R.id.txtAddr));
		assertEquals("028-81233137", text(detail, R.id.txtTel));
		assertEquals("地铁2号线春熙路站", text(detail, R.id.txtAcct));
		// the row's label names what it shows
		assertEquals("交通：", ((TextView) ((ViewGroup) detail.findViewById(R.id.lay_acct)).getChildAt(0)).getText().toString());
		assertTrue(text(detail, R.id.Txt1).contains("春熙路商圈治安"));
		// This station has no website, so the whole web row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.lay_net).getVisibility());

		// PlaceLists.gallery checks the picture URL the detail shows for place 9001.
		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place9001.png");

		// opened again, the service finds the stored version current and the stored station is shown
		SecurityDetail again = detail(detail.getIntent());
		// The code turns to 98 on the second screen, while the address and phone stay as they
		// were.
		assertEquals("98", again.code);
		assertEquals("锦江区春熙路北段2号", text(again, R.id.txtAddr));
		assertEquals("028-81233137", text(again, R.id.txtTel));
	}

	@Test
	public void theDetailDialsOpensTheMapAndNearbyAndKeepsAFavourite() throws Exception {
		SecurityMain stations = open();
		SecurityDetail detail = detail(PlaceLists.tap(stations, stations.listView, 1));

		PlaceLists.dial(detail, "028-81233137");

		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		// Coordinates go to the map as double extras but to the nearby list as strings, so each is
		// read with its own type.
		assertEquals(30.6589, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0809, map.getDoubleExtra("lng", 0), 1e-9);

		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		// The station's Id 9001 goes along, so the nearby list can leave this station out.
		assertEquals("9001", near.getStringExtra("placeId"));
		assertEquals("30.6589", near.getStringExtra("lat"));

		// PlaceLists.favourite checks the favourite kept under category 附近公安局 with id 9001 and
		// this station's name.
		PlaceLists.favourite(detail, "附近公安局", "9001", "锦江公安分局春熙路派出所");
	}
}
