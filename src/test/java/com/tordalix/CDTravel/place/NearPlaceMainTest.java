/*
 * Drives the nearby-places screen (NearPlaceMain) under Robolectric, against the server that
 * Screens.server() brings up once for the class. Each test starts from the home screen with a
 * fixed location put into the application config, or builds the screen from a hand-made Intent.
 * Because the screen's places list fills asynchronously, each test then polls it with
 * Screens.waitFor. The helper next turns the Intent the last screen started into the next
 * activity, name reads a row's Name, and parameter looks up a filter row among the application's
 * regions.
 */
package com.tordalix.CDTravel.place;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.activity.ActivityDetail1;
import com.tordalix.CDTravel.hall.HallDetail;
import com.tordalix.CDTravel.hotel.HotelDetail;
import com.tordalix.CDTravel.shop.ShopDetail;

import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.AppConfig;
import model.FilterOption;

@RunWith(RobolectricTestRunner.class)
public class NearPlaceMainTest {

	/**
	 * The home activity each test starts from; next() reads the Intent for the nearby screen from
	 * its queue of started activities.
	 */
	CDTravelActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		// Brings up the server the screens load from before any test builds an activity.
		Screens.server();
	}

	@Before
	public void openHomeAtChunxiRoad() throws Exception {
		home = Screens.home(null);
		// what the home screen's location listener keeps
		AppConfig fix = new AppConfig();
		// These coordinates are set after Screens.home, so they replace whatever config the home
		// screen built. The row order and the 156m distance checked below depend on them.
		fix.setLatitude(30.6575);
		fix.setLongitude(104.0810);
		((SysApplication) home.getApplication()).setConfig(fix);
	}

	@Test
	public void theBottomBarListsThePlacesAroundTheUserAPageAtATime() throws Exception {
		click(home, "周边");
		final NearPlaceMain near = next(home, NearPlaceMain.class, null);
		// The places list fills off the main thread, so the test polls instead of asserting at
		// once; 10 rows is one page.
		Screens.waitFor(() -> near.places.size() == 10);
		assertEquals("蓉城大酒店", name(near, 0));
		assertEquals("蜀味火锅", name(near, 2));
		// Row views exist only after layout, so the distance check waits for the ListView's
		// children separately from the data.
		Screens.waitFor(() -> near.listView.getChildCount() > 0);
		assertEquals("156m", text(near.listView.getChildAt(0), R.id.txtDistance));

		// The more button appends the next page to the same list, so the count grows from 10 to
		// 20.
		near.moreButton.performClick();
		Screens.waitFor(() -> near.places.size() == 20);
	}

	@Test
	public void aroundADetailsPlaceItIsLeftOut() throws Exception {
		// A detail screen sends its own place id, and its coordinates as strings. The list built
		// from these must not contain the row whose Id is 5001.
		Intent fromDetail = new Intent().putExtra("placeId", "5001").putExtra("lat", "30.6612").putExtra("lng", "104.0823");
		// With a null origin, next builds the screen straight from the given Intent.
		final NearPlaceMain near = next(null, NearPlaceMain.class, fromDetail);
		Screens.waitFor(() -> near.places.size() > 0);
		assertEquals("蓉城大酒店", name(near, 0));
		for (int i = 0; i < near.places.size(); i++)
			assertTrue(!"5001".equals(((HashMap) near.places.get(i)).get("Id")));
	}

	@Test
	public void theTypePickerTheOrderAndASearchRefilterTheList() throws Exception {
		click(home, "周边");
		final NearPlaceMain near = next(home, NearPlaceMain.class, null);
		Screens.waitFor(() -> near.places.size() == 10);

		near.typeButton.performClick();
		// The type button starts DialogCommntActivity. Building the picker from that same Intent
		// lets the test drive the real picker and feed its result back.
		Intent asked = shadowOf(near).getNextStartedActivity();
		DialogCommntActivity picker = Robolectric.buildActivity(DialogCommntActivity.class, asked).setup().get();
		ListView rows = (ListView) picker.findViewById(R.id.listView1);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// The row is matched by FilterOption value 11, not by position; its label, 公园, is what
			// the type button shows afterwards.
			if ("11".equals(((FilterOption) rows.getAdapter().getItem(i)).getValue()))
				rows.performItemClick(null, i, i);
		}
		// receiveResult hands the picker's own result code and Intent back to the nearby screen,
		// the same path a real return takes.
		shadowOf(near).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> near.places.size() == 2);
		assertEquals("百花潭公园", name(near, 0));
		assertEquals("公园", near.typeButton.getText().toString());

		// the order picker answers with an OrderType parameter row: 2 is by grade
		near.sortButton.performClick();
		asked = shadowOf(near).getNextStartedActivity();
		// Result code 3 with the Common extra carries the order choice directly, without building
		// the picker. parameter() supplies the FilterOption the app already holds.
		shadowOf(near).receiveResult(asked, 3, new Intent().putExtra("Common", parameter("OrderType", "2")));
		// The same two parks come back with 浣花溪公园 first, so the wait checks both the count and the
		// order.
		Screens.waitFor(() -> near.places.size() == 2 && "浣花溪公园".equals(name(near, 0)));

		((EditText) near.findViewById(R.id.ET_1)).setText("百花");
		// The query 百花 leaves only 百花潭公园 of the two parks.
		click(near, "搜索");
		Screens.waitFor(() -> near.places.size() == 1 && "百花潭公园".equals(name(near, 0)));
	}

	@Test
	public void aRowOpensTheDetailScreenOfItsType() throws Exception {
		click(home, "周边");
		final NearPlaceMain near = next(home, NearPlaceMain.class, null);
		Screens.waitFor(() -> near.places.size() == 10);
		// Maps each row's Type code to the detail class that row must open; any type not in the
		// map must open ActivityDetail1.
		HashMap screens = new HashMap();
		screens.put("1", ScenicDetail.class);
		screens.put("2", HotelDetail.class);
		screens.put("3", HallDetail.class);
		screens.put("4", ShopDetail.class);
		for (int i = 0; i < near.places.size(); i++) {
			HashMap row = (HashMap) near.places.get(i);
			near.listView.performItemClick(null, i, i);
			Intent opened = shadowOf(near).getNextStartedActivity();
			Class expected = screens.containsKey(row.get("Type")) ? (Class) screens.get(row.get("Type")) : ActivityDetail1.class;
			// The row's name is the assertion message, so a failure shows which place opened the
			// wrong screen.
			assertEquals(row.get("Name") + "", expected.getName(), opened.getComponent().getClassName());
			// The whole row travels as the serializable map extra, and its Id must match the
			// tapped row.
			assertEquals(row.get("Id"), ((HashMap) opened.getSerializableExtra("map")).get("Id"));
		}
		// the "more" footer below the rows opens nothing
		near.listView.performItemClick(null, near.places.size(), 0);
		assertTrue(shadowOf(near).getNextStartedActivity() == null);
	}

	@Test
	public void openedForAResultARowIsReturned() throws Exception {
		// A resultCode extra turns the list into a picker: a tap finishes the screen and returns
		// the row with that code instead of opening a detail.
		final NearPlaceMain near = next(null, NearPlaceMain.class, new Intent().putExtra("resultCode", 7));
		Screens.waitFor(() -> near.places.size() > 0);
		near.listView.performItemClick(null, 0, 0);
		assertTrue(near.isFinishing());
		assertEquals(7, shadowOf(near).getResultCode());
		// 2001 is the Id of the first row the server returns for this Intent.
		assertEquals("2001", ((HashMap) shadowOf(near).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	private FilterOption parameter(String group, String value) {
		// Filter rows of every group share the application's regions list, so both getType and
		// getValue must match.
		java.util.List regions = ((SysApplication) home.getApplication()).getRegions();
		for (int i = 0; i < regions.size(); i++) {
			FilterOption row = (FilterOption) regions.get(i);
			if (row.getType().equals(group) && row.getValue().equals(value))
				return row;
		}
		// Fails the test at once rather than passing null into the result Intent.
		throw new AssertionError("no " + group + " " + value);
	}

	private static String name(NearPlaceMain near, int row) {
		// Each place row is a HashMap keyed by column names such as Name, Id and Type.
		return (String) ((HashMap) near.places.get(row)).get("Name");
	}

	/** Starts the screen the last one asked for with the Intent it sent, or with the given Intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type, Intent intent) {
		// When an origin activity is given, its last started Intent is checked for the expected
		// class and then reused, so the new screen gets exactly the extras the old one sent.
		if (from != null) {
			intent = shadowOf(from).getNextStartedActivity();
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
