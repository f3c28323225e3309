/*
 * Checks the scenic-spot list against the test server's data. openFromHome() starts the app
 * through its launcher, optionally gives the home screen a location fix, taps the scenic icon and
 * waits for the first page. From there the tests use paging, name search, nearby search, the
 * pickers from PlaceLists, pick-for-result and opening a detail. rows() and row() read what the
 * list shows, and scenic.results holds the loaded data.
 */
package com.tordalix.CDTravel.Scenic;

import static com.tordalix.CDTravel.PlaceLists.pick;
import static com.tordalix.CDTravel.PlaceLists.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScenicMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app from its launcher, gives the home screen the fix (null: none) and taps the scenic icon. */
	public static ScenicMain openFromHome(double[] fix) throws Exception {
		// With a fix, the home screen also gets the location permission and a simulated network
		// location.
		CDTravelActivity main = Screens.home(fix);
		main.findViewById(R.id.item3).performClick();
		final ScenicMain scenic = Robolectric.buildActivity(ScenicMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Results load in the background, so the screen is only returned once at least one row has
		// arrived.
		Screens.waitFor(() -> scenic.results.size() > 0);
		return scenic;
	}

	static int rows(ScenicMain scenic) {
		// The adapter count includes the footer view, so one is subtracted to get the data rows.
		return ((HeaderViewListAdapter) scenic.resultList.getAdapter()).getCount() - 1;
	}

	@Test
	public void listsTenSpotsAPageAndTheFooterLoadsTheRest() throws Exception {
		final ScenicMain scenic = openFromHome(null);
		assertEquals(10, rows(scenic));
		assertEquals("大熊猫繁育研究基地", row(scenic.resultList, 0, R.id.txt1));
		assertEquals("(2)", row(scenic.resultList, 0, R.id.txtCommentNum));
		// Without a fix, the distance column shows the not-yet-located text instead of metres.
		assertEquals("GPS尚未定位", row(scenic.resultList, 0, R.id.txtDistance));

		// the footer under the last row asks for page 2
		ListView list = scenic.resultList;
		// The last adapter position is the footer; clicking the view it returns requests the next
		// page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Screens.waitFor(() -> scenic.results.size() > 10);
		// The second page adds 3 spots to the first 10.
		assertEquals(13, rows(scenic));
		assertEquals("龙泉山城市森林公园", row(scenic.resultList, 12, R.id.txt1));
	}

	@Test
	public void searchesByName() throws Exception {
		final ScenicMain scenic = openFromHome(null);
		((EditText) scenic.findViewById(R.id.ET_1)).setText("巷子");
		scenic.btnClickQuery(null);
		Screens.waitFor(() -> scenic.results.size() > 0);
		assertEquals(1, rows(scenic));
		assertEquals("宽窄巷子", row(scenic.resultList, 0, R.id.txt1));
	}

	@Test
	public void nearMeListsTheSpotsWithinFiveKilometresNearestFirst() throws Exception {
		// a fix in Tianfu Square
		final ScenicMain scenic = openFromHome(new double[] { 30.6574, 104.0659 });
		scenic.btnNear(null);
		Screens.waitFor(() -> scenic.results.size() > 0);
		assertEquals("人民公园", row(scenic.resultList, 0, R.id.txt1));
		// The nearest spot comes first; its distance is shown in whole metres.
		assertEquals("642m", row(scenic.resultList, 0, R.id.txtDistance));
		for (int i = 0; i < scenic.results.size(); i++)
			assertTrue(Double.parseDouble((String) ((HashMap) scenic.results.get(i)).get("Distance")) <= 5000);
		assertEquals(8, scenic.results.size());
	}

	@Test
	public void rankAndAreaPickersNarrowTheList() throws Exception {
		ScenicMain scenic = openFromHome(null);
		pick(scenic, scenic.results, R.id.btn1, "五星级");
		// The rank picker leaves 2 spots; the area picker then narrows those to 1.
		assertEquals(2, rows(scenic));

		pick(scenic, scenic.results, R.id.btn2, "都江堰市");
		assertEquals(1, rows(scenic));
		assertEquals("都江堰景区", row(scenic.resultList, 0, R.id.txt1));
	}

	@Test
	public void theOrderTabSortsByGrade() throws Exception {
		ScenicMain scenic = openFromHome(null);
		pick(scenic, scenic.results, R.id.btn3, "按评分排序");
		assertEquals("都江堰景区", row(scenic.resultList, 0, R.id.txt1));
		assertEquals("大熊猫繁育研究基地", row(scenic.resultList, 1, R.id.txt1));
	}

	@Test
	public void openedForAResultItReturnsTheTappedRow() throws Exception {
		ScenicMain start = openFromHome(null);
		// what the trip planner's pickers send: the request code as the resultCode extra
		final ScenicMain scenic = Robolectric.buildActivity(ScenicMain.class, new Intent(start, ScenicMain.class).putExtra("resultCode", 3)).setup().get();
		Screens.waitFor(() -> scenic.results.size() > 0);
		// Position 2 is the third row, whose Id is 1003.
		scenic.resultList.performItemClick(null, 2, 2);
		assertTrue(scenic.isFinishing());
		assertEquals(3, shadowOf(scenic).getResultCode());
		assertEquals("1003", ((HashMap) shadowOf(scenic).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void aRowOpensItsDetail() throws Exception {
		ScenicMain scenic = openFromHome(null);
		// Row 1 carries Id 1002 into the detail intent's "map" extra.
		Intent detail = PlaceLists.tap(scenic, scenic.resultList, 1);
		assertEquals(ScenicDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));
	}
}
