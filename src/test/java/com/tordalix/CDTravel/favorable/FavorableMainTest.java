/*
 * Covers the offers screens. FavorableMain pages ten offers at a time through a footer row,
 * searches by name, sorts by distance from a location fix, and filters by area and by business
 * type. The two filters use picker activities whose results the test feeds back by hand.
 * FavorableDetail shows an offer, dials the exchange number, and reuses its stored copy until the
 * server data's Version changes. Each test starts from a home screen on a device with mounted
 * external storage, and open() and openDetail() wait on the asynchronous loads.
 */
package com.tordalix.CDTravel.favorable;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;

import java.util.HashMap;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import model.AppConfig;
import model.FilterOption;

@RunWith(RobolectricTestRunner.class)
public class FavorableMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void start() throws Exception {
		// a device with its storage card (the picture cache), where the start builds config.db, which holds
		// the business types and areas, and opens the home screen
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.home(null);
	}

	@Test
	public void theOffersComeAPageAtATimeAndASearchFindsThem() throws Exception {
		final FavorableMain offers = open();
		assertEquals("熊猫基地门票立减10元", name(offers, 0));
		// The footer is added as a footer view, so the adapter is a HeaderViewListAdapter and its
		// last position is that footer.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) offers.listView.getAdapter();
		rows.getView(rows.getCount() - 1, null, offers.listView).performClick();
		// Waiting for exactly 11 shows that the second page is appended to the first ten rather
		// than replacing them.
		Screens.waitFor(() -> offers.results.size() == 11);
		assertEquals("蓉歌KTV欢唱三小时99元", name(offers, 10));

		((EditText) offers.findViewById(R.id.ET_1)).setText("熊猫");
		click(offers, "搜索");
		Screens.waitFor(() -> offers.results.size() == 2);
		assertEquals("熊猫特产店买二送一", name(offers, 1));
	}

	@Test
	public void nearMeTheAreaAndTheTypeNarrowTheOffers() throws Exception {
		// The location is handed to the app through its config object, not a location provider. It
		// is set after open(), so the first page loads without it and only the "离我最近" sort uses
		// it.
		AppConfig fix = new AppConfig();
		fix.setLatitude(30.6575);
		fix.setLongitude(104.0810);
		final FavorableMain offers = open();
		((SysApplication) offers.getApplication()).setConfig(fix);
		click(offers, "离我最近");
		// The test waits on both the count and the first name, so that a list not yet re-sorted
		// cannot satisfy the wait.
		Screens.waitFor(() -> offers.results.size() == 9 && "蓉城大酒店周末房价85折".equals(name(offers, 0)));
		assertEquals("蜀味火锅夜宵7折", name(offers, 1));

		offers.areaButton.performClick();
		// The picker is launched for a result. The test builds it from the captured intent, taps a
		// row, then passes its result code and intent back through receiveResult, as the framework
		// would on return.
		Intent asked = shadowOf(offers).getNextStartedActivity();
		DialogAddressActivity areas = Robolectric.buildActivity(DialogAddressActivity.class, asked).setup().get();
		pick((ListView) areas.findViewById(R.id.listView3), "name", "青羊区");
		shadowOf(offers).receiveResult(asked, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		// Choosing the area reloads the list, and the count drops from 9 to 4.
		Screens.waitFor(() -> offers.results.size() == 4 && "陈记麻婆豆腐满100减20".equals(name(offers, 0)));

		offers.categoryButton.performClick();
		asked = shadowOf(offers).getNextStartedActivity();
		DialogCommntActivity types = Robolectric.buildActivity(DialogCommntActivity.class, asked).setup().get();
		// The type option is matched by its value "4", not by its shown name.
		pick((ListView) types.findViewById(R.id.listView1), "value", "4");
		shadowOf(offers).receiveResult(asked, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		Screens.waitFor(() -> offers.results.size() == 1);
		assertEquals("蜀锦工艺品店刺绣9折", name(offers, 0));
	}

	@Test
	public void theDetailIsKeptByVersionAndTheExchangeNumberDials() throws Exception {
		// The test edits the server's XML in place. The finally block puts Name back and sets
		// Version to "1", so later tests read the same offer.
		Element offer = Screens.server().data.element("Places").element("Bouns");
		String name = offer.elementText("Name");
		try {
			FavorableDetail detail = openDetail();
			assertEquals("熊猫基地门票立减10元", text(detail, R.id.content_title));
			assertEquals("成华区熊猫大道1375号", text(detail, R.id.content_addr));
			assertEquals("028-80137137", text(detail, R.id.content_phone));
			assertEquals("2026/10/01~2027/06/30", text(detail, R.id.content_limit));
			assertEquals("2026/09/28 10:00", text(detail, R.id.content_installtime));

			click(detail, "兑换");
			Intent dial = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			// The exchange button dials tel:12580, not the offer's own phone shown in
			// content_phone.
			assertEquals("tel:12580", dial.getDataString());

			// Only the Name changes here, so the server still reports the same Version.
			offer.element("Name").setText("熊猫基地门票立减20元");
			// the same Version: the service answers 98 and the kept copy is shown
			assertEquals("熊猫基地门票立减10元", text(openDetail(), R.id.content_title));
			// Raising the Version makes the next detail open fetch and show the changed name.
			offer.element("Version").setText("2");
			assertEquals("熊猫基地门票立减20元", text(openDetail(), R.id.content_title));
		} finally {
			offer.element("Name").setText(name);
			offer.element("Version").setText("1");
		}
	}

	/** Opens the offers as the home icon does (no extras) and waits for the first page. */
	private static FavorableMain open() throws Exception {
		final FavorableMain offers = Robolectric.buildActivity(FavorableMain.class, new Intent()).setup().get();
		// Exactly 10 rows is a full first page; a larger count would mean the footer had been
		// used.
		Screens.waitFor(() -> offers.results.size() == 10);
		return offers;
	}

	/**
	 * Goes through the list each time, so the detail gets the intent the list builds. The
	 * class-name check guards how the first row is routed.
	 */
	private static FavorableDetail openDetail() throws Exception {
		FavorableMain offers = open();
		offers.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(offers).getNextStartedActivity();
		assertEquals(FavorableDetail.class.getName(), intent.getComponent().getClassName());
		final FavorableDetail detail = Robolectric.buildActivity(FavorableDetail.class, intent).setup().get();
		// The title is filled after an asynchronous fetch, so a non-empty title marks the detail
		// as loaded.
		Screens.waitFor(() -> text(detail, R.id.content_title).length() > 0);
		return detail;
	}

	/** Waits for the picker's rows and taps the one whose name or value is this. */
	private static void pick(final ListView rows, String field, String wanted) throws Exception {
		// Waits until the adapter exists and holds more than one row, so the loaded options are
		// present before they are searched.
		Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			FilterOption row = (FilterOption) rows.getAdapter().getItem(i);
			// A field of "name" compares getName(); any other field compares getValue().
			if (wanted.equals(field.equals("name") ? row.getName() : row.getValue())) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test, naming the wanted text, when no row matches.
		throw new AssertionError("no " + wanted);
	}

	private static String name(FavorableMain offers, int row) {
		// results holds raw HashMaps, one per offer, keyed by the server's field names.
		return (String) ((HashMap) offers.results.get(row)).get("Name");
	}
}
