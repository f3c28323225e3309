/*
 * Tests the favourites screens reached from the home screen's 收藏 button. With nothing stored, a
 * toast appears and the screen finishes. With two places saved under one type, FavoriteActivity
 * lists that one type and Favorite_1Activity lists both places. A row's remove button deletes it
 * from both the list and the store, and tapping the remaining row opens its detail without a
 * favourite button. Each test starts from a fresh home screen built in openHome().
 */
package com.tordalix.CDTravel.favorites;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.activity.ActivityDetail1;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import db.FavoriteStore;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	CDTravelActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void openHome() throws Exception {
		home = Screens.home(null);
	}

	@Test
	public void withNoneTheToastShowsAndTheScreenCloses() {
		click(home, "收藏");
		FavoriteActivity favourites = next(home, FavoriteActivity.class);
		assertEquals("暂时没有收藏", ShadowToast.getTextOfLatestToast());
		// The screen finishes right away after the toast, without waiting for user input.
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void aKeptPlaceIsListedUnderItsTypeOpensAndIsRemoved() throws Exception {
		// as the detail screens keep them
		FavoriteStore store = new FavoriteStore(home);
		// Both rows share the type "休闲活动", so the type list below has exactly one entry; each Id
		// is stored as given.
		store.saveFavorite("com.tordalix.CDTravel", ActivityDetail1.class.getName(), "休闲活动", "5001_5", "蓉歌KTV");
		store.saveFavorite("com.tordalix.CDTravel", ActivityDetail1.class.getName(), "休闲活动", "6001_6", "四川博物院");
		store.close();

		click(home, "收藏");
		FavoriteActivity types = next(home, FavoriteActivity.class);
		// The two favourites collapse into a single row for their shared type.
		assertEquals(1, types.listView.getAdapter().getCount());
		types.listView.performItemClick(null, 0, 0);
		final Favorite_1Activity kept = next(types, Favorite_1Activity.class);
		assertEquals(2, kept.listView.getAdapter().getCount());
		// The adapter reports both rows at once, but child views exist only after layout, so the
		// test waits for two children before reading them.
		Screens.waitFor(() -> kept.listView.getChildCount() == 2);
		assertEquals("蓉歌KTV", ((TextView) kept.listView.getChildAt(0).findViewById(R.id.txt1)).getText().toString());

		// Removing the second row, "四川博物院", must leave only "蓉歌KTV" in both the adapter and the
		// database.
		kept.listView.getChildAt(1).findViewById(R.id.remove).performClick();
		assertEquals(1, kept.listView.getAdapter().getCount());
		// A new store instance reads back what the remove button wrote.
		store = new FavoriteStore(home);
		android.database.Cursor left = store.findFavorites("休闲活动");
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("蓉歌KTV", left.getString(left.getColumnIndex("Name")));
		store.close();

		kept.listView.performItemClick(null, 0, 0);
		final ActivityDetail1 detail = next(kept, ActivityDetail1.class);
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.txtAddr)).getText().length() > 0);
		assertEquals("锦江区红星路三段1号", ((TextView) detail.findViewById(R.id.txtAddr)).getText().toString());
		// A detail opened from the favourites list hides its btn_fav button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_fav).getVisibility());
	}
}
