/*
 * Robolectric tests of the nearby hospital list, HospitalMain, and of a hospital's detail,
 * HospitalDetail. The list is reached from the urgent help screen with a fixed location, and the
 * tests use the PlaceLists helpers that the other place screens share. The list tests check the
 * first page, search by name, the nearby search, the area and order pickers, and paging when a row
 * tap cancels the next page. The detail tests check a fresh load and a load from the stored copy,
 * the gallery, dialling, the map, nearby places and favourites. Hospitals added to the shared test
 * data are removed in finally.
 */
package com.tordalix.CDTravel.hospital;

import static com.tordalix.CDTravel.PlaceLists.names;
import static com.tordalix.CDTravel.PlaceLists.pick;
import static com.tordalix.CDTravel.PlaceLists.row;
import static com.tordalix.CDTravel.PlaceLists.search;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hospitals near by (HospitalMain) and a hospital's detail (HospitalDetail). */
@RunWith(RobolectricTestRunner.class)
public class HospitalMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app with a fix in Tianfu Square and opens the hospitals from the urgent help screen. */
	private static HospitalMain open() throws Exception {
		// hospitals.items is passed to PlaceLists.open so the helper can wait on the list's rows
		// once the screen is open.
		return PlaceLists.open(HospitalMain.class, PlaceLists.fromUrgentHelp("附近医疗机构"), hospitals -> hospitals.items);
	}

	private static HospitalDetail detail(Intent intent) throws Exception {
		final HospitalDetail detail = Robolectric.buildActivity(HospitalDetail.class, intent).setup().get();
		// the load fills the phone row when it ends
		Screens.waitFor(() -> text(detail, R.id.txtTel).length() > 0);
		return detail;
	}

	@Test
	public void listsTheHospitalsSearchesByNameAndNearMe() throws Exception {
		HospitalMain hospitals = open();
		assertEquals("附近医疗机构", text(hospitals, R.id.txtTitle));
		assertEquals("青羊区中医医院,锦城人民医院,都江堰市人民医院", names(hospitals.items));
		assertEquals("1.2km", row(hospitals.listView, 0, R.id.txtDistance));

		search(hospitals, hospitals.items, "中医", "查询");
		assertEquals("青羊区中医医院", names(hospitals.items));
		// a plain search has no distance limit
		search(hospitals, hospitals.items, "", "查询");
		// An empty keyword with a plain search brings back all three hospitals.
		assertEquals("青羊区中医医院,锦城人民医院,都江堰市人民医院", names(hospitals.items));

		search(hospitals, hospitals.items, "", "附近");
		// The nearby search leaves out the third hospital, which the distance limit excludes.
		assertEquals("青羊区中医医院,锦城人民医院", names(hospitals.items));
		// A name with no match empties the list and shows the "没有找到相关的信息" message.
		PlaceLists.findsNothing(hospitals, hospitals.listView, "牙科", () -> PlaceLists.click(hospitals, "查询"), "没有找到相关的信息");
	}

	@Test
	public void aRowTappedWhileTheNextPageLoadsLeavesThatPageToTheNextPull() throws Exception {
		// ten more hospitals, 13 in all
		Element places = Screens.server().data.element("Places");
		// Ten copies of hospital 8001, with ids 8100 to 8109, make 13 hospitals in all: a full
		// first page of 10 and a second page of 3.
		List<Element> added = new ArrayList<Element>();
		for (int i = 0; i < 10; i++) {
			Element copy = Screens.server().places.find("8001").createCopy();
			copy.element("Id").setText(String.valueOf(8100 + i));
			added.add(copy);
		}
		try {
			places.content().addAll(added);
			final HospitalMain hospitals = open();
			assertEquals(10, hospitals.items.size());
			// Exactly 10 rows on the first page leave more to load, and that is what starts the
			// request for page 2.
			assertTrue(hospitals.pullDownView.canLoadMore());
			// the tap cancels page 2 before it is shown
			PlaceLists.tap(hospitals, hospitals.listView, 0);
			// pageIndex falling back to 1 shows that the cancelled page was given back, and the 10
			// rows shown stay unchanged.
			Screens.waitFor(() -> hospitals.pageIndex == 1);
			assertEquals(10, hospitals.items.size());

			assertTrue(hospitals.pullDownView.canLoadMore());
			// The page that was given back is then fetched again, and the list reaches all 13
			// rows.
			Screens.waitFor(() -> hospitals.items.size() == 13);
		} finally {
			places.content().removeAll(added);
		}
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		HospitalMain hospitals = open();
		// btn2 is the area picker; choosing 锦江区 leaves a single hospital.
		pick(hospitals, hospitals.items, R.id.btn2, "锦江区");
		assertEquals("锦城人民医院", names(hospitals.items));

		pick(hospitals, hospitals.items, R.id.btn2, "全部");
		pick(hospitals, hospitals.items, R.id.btn3, "按评分排序");
		// Sorting by rating puts 锦城人民医院 first, ahead of the nearest hospital.
		assertEquals("锦城人民医院,青羊区中医医院,都江堰市人民医院", names(hospitals.items));
	}

	@Test
	public void theDetailShowsTheHospitalThenItsCacheWhileUnchanged() throws Exception {
		HospitalMain hospitals = open();
		HospitalDetail detail = detail(PlaceLists.tap(hospitals, hospitals.listView, 1));
		assertEquals("0", detail.resultCode);
		assertEquals("锦城人民医院", text(detail, R.id.txtTitle));
		assertEquals("锦江区东大街东段68号", text(detail, R.id.txtAddr));
		assertEquals("028-81096137", text(detail, R.id.txtTel));
		assertEquals("地铁2号线东门大桥站", text(detail, R.id.txtAcct));
		assertTrue(text(detail, R.id.Txt1).contains("24小时急诊"));
		// This hospital has no website, so its website row is GONE.
		assertEquals(View.GONE, detail.findViewById(R.id.lay_net).getVisibility());

		// Only checks that the gallery opens for the hospital's picture.
		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place8001.png");

		// opened again, the service finds the stored version current and the stored hospital is shown
		HospitalDetail again = detail(detail.getIntent());
		// "98" shows the service found the stored copy current; the address and phone below come
		// from that copy.
		assertEquals("98", again.resultCode);
		assertEquals("锦江区东大街东段68号", text(again, R.id.txtAddr));
		assertEquals("028-81096137", text(again, R.id.txtTel));
	}

	@Test
	public void theDetailDialsOpensTheMapAndNearbyAndKeepsAFavourite() throws Exception {
		HospitalMain hospitals = open();
		HospitalDetail detail = detail(PlaceLists.tap(hospitals, hospitals.listView, 1));

		PlaceLists.dial(detail, "028-81096137");

		// PlaceLists.opens returns the intent that the button with this label started, after
		// checking the screen it targets.
		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		assertEquals(30.6531, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0882, map.getDoubleExtra("lng", 0), 1e-9);

		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		assertEquals("8001", near.getStringExtra("placeId"));
		// The nearby screen gets the latitude as a string extra, while the map above gets double
		// extras.
		assertEquals("30.6531", near.getStringExtra("lat"));

		PlaceLists.favourite(detail, "附近医疗机构", "8001", "锦城人民医院");
	}
}
