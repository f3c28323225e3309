/*
 * Checks that an announcement detail opened from the favourites list loads its page from the test
 * server and stores the announcement in AnnouncementStore. It also checks that its favourite
 * button writes the entry to FavoriteStore under the type name it was given. The test server is
 * started once for the class, and the activity is built by Robolectric with the "map" and
 * "isfavorite" extras.
 */
package com.tordalix.CDTravel.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import db.AnnouncementStore;
import db.FavoriteStore;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts the shared test server before any test, so the detail screen's request is
		// answered.
		Screens.server();
	}

	@Test
	public void aFavouriteAnnouncementOpensIsKeptAndSavedAgain() throws Exception {
		// as the favourites screen opens it
		HashMap favourite = new HashMap();
		favourite.put("TypeName", "安全公告");
		favourite.put("PackageName", "com.tordalix.CDTravel");
		favourite.put("ActivityName", AnnouncementDetail.class.getName());
		favourite.put("Id", "1");
		favourite.put("Name", "雨季山区出行安全提示");
		// setup() runs the full create, start and resume cycle, so the screen's request is already
		// under way when get() returns.
		final AnnouncementDetail detail = Robolectric.buildActivity(AnnouncementDetail.class,
				new Intent().putExtra("map", favourite).putExtra("isfavorite", true)).setup().get();
		final WebView page = (WebView) detail.findViewById(R.id.webView);
		// The page arrives asynchronously, so the test waits until the WebView shadow has recorded
		// loaded data. Reading getLastLoadData before that would give null.
		Screens.waitFor(() -> shadowOf(page).getLastLoadData() != null);
		assertEquals("雨季山区出行安全提示", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(shadowOf(page).getLastLoadData().data.contains("雨季请勿前往未开放的山区景点"));
		// Looked up by the Id from the map, "1", to prove that the fetched announcement was kept
		// locally with its Title.
		Cursor kept = new AnnouncementStore(detail).findAnnouncements("1");
		assertTrue(kept.moveToFirst());
		assertEquals("雨季山区出行安全提示", kept.getString(kept.getColumnIndex("Title")));

		ArrayList<View> button = new ArrayList<View>();
		// The button is found by its visible text rather than by an id, and the first match is
		// taken as the favourite button.
		detail.getWindow().getDecorView().findViewsWithText(button, "收藏", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		// The saved row is found by the TypeName passed in the map, so the type stored with the
		// favourite has to match that extra.
		Cursor saved = new FavoriteStore(detail).findFavorites("安全公告");
		assertTrue(saved.moveToFirst());
		assertEquals("雨季山区出行安全提示", saved.getString(saved.getColumnIndex("Name")));
	}
}
