/*
 * One Robolectric test walks the navigation menu through four kinds of place. For each kind it
 * taps the menu entry by its label and checks the list activity started and the service method in
 * the "navigation" extra. It then builds that list, waits for a data row, taps the first one, and
 * checks that the map Intent carries that place's coordinates.
 */
package com.tordalix.CDTravel.navigation;

import static com.tordalix.CDTravel.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.shop.ShopMain;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationOneTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Test
	public void eachKindListsItsPlacesAndARowOpensTheMapThere() throws Exception {
		Screens.load();
		// the home icon opens the menu with no extras
		NavigationOne menu = Robolectric.buildActivity(NavigationOne.class, new Intent()).setup().get();
		// the first place each list shows (by the service's order with no position known), and where it is
		Object[][] kinds = {
				{ "餐饮导航", HallMain.class, "GetHallList", 30.6691, 104.0712 },
				{ "酒店导航", HotelMain.class, "GetHotelList", 30.6588, 104.0816 },
				{ "景区导航", ScenicMain.class, "GetSpotList", 30.7352, 104.1455 },
				{ "购物导航", ShopMain.class, "GetShopList", 30.6545, 104.0811 } };
		// Each row of kinds holds the label, the list activity, the service method and the
		// expected lat and lng.
		for (int i = 0; i < kinds.length; i++) {
			// Taps the entry whose text is the label.
			click(menu, (String) kinds[i][0]);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class) kinds[i][1]).getName(), intent.getComponent().getClassName());
			assertEquals(kinds[i][2], ((HashMap) intent.getSerializableExtra("navigation")).get("method"));

			// The cast is unchecked; every class in kinds is an Activity.
			Activity list = Robolectric.buildActivity((Class<Activity>) kinds[i][1], intent).setup().get();
			final ListView rows = ((PullDownView) list.findViewById(R.id.listView)).getListView();
			// The footer views are counted by getCount, so the wait ends only when there is at
			// least one real row.
			Screens.waitFor(() -> rows.getCount() > rows.getFooterViewsCount());
			rows.performItemClick(null, 0, 0);
			Intent map = shadowOf(list).getNextStartedActivity();
			assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
			// getDoubleExtra defaults to 0, so a missing extra fails the match.
			assertEquals((Double) kinds[i][3], map.getDoubleExtra("lat", 0), 1e-9);
			assertEquals((Double) kinds[i][4], map.getDoubleExtra("lng", 0), 1e-9);
		}
	}
}
