package com.tordalix.CDTravel.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tordalix.CDTravel.LoadActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.shop.ShopMain;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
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
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		// the home icon opens the menu with no extras
		NavigationOne menu = Robolectric.buildActivity(NavigationOne.class, new Intent()).setup().get();
		// the first place each list shows (by the service's order with no position known), and where it is
		Object[][] kinds = {
				{ "餐饮导航", HallMain.class, "GetHallList", 30.6691, 104.0712 },
				{ "酒店导航", HotelMain.class, "GetHotelList", 30.6588, 104.0816 },
				{ "景区导航", ScenicMain.class, "GetSpotList", 30.7352, 104.1455 },
				{ "购物导航", ShopMain.class, "GetShopList", 30.6545, 104.0811 } };
		for (int i = 0; i < kinds.length; i++) {
			click(menu, (String) kinds[i][0]);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class) kinds[i][1]).getName(), intent.getComponent().getClassName());
			assertEquals(kinds[i][2], ((HashMap) intent.getSerializableExtra("navigation")).get("method"));

			Activity list = Robolectric.buildActivity((Class<Activity>) kinds[i][1], intent).setup().get();
			final ListView rows = ((PullDownView) list.findViewById(R.id.listView)).getListView();
			Screens.waitFor(() -> rows.getCount() > rows.getFooterViewsCount());
			rows.performItemClick(null, 0, 0);
			Intent map = shadowOf(list).getNextStartedActivity();
			assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
			assertEquals((Double) kinds[i][3], map.getDoubleExtra("lat", 0), 1e-9);
			assertEquals((Double) kinds[i][4], map.getDoubleExtra("lng", 0), 1e-9);
		}
	}

	/** Clicks the view showing this text (the layouts' buttons have no ids). */
	private static void click(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(label, 1, found.size());
		found.get(0).performClick();
	}
}
