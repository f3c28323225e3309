/*
 * Exercises the phone number list: the first page shows ten numbers plus a footer row, and the
 * footer loads the remaining two. It also checks that a name search narrows the list, that an
 * unknown name shows a message, and that tapping a number asks for a confirm before dialling.
 * open() builds the activity with no extras and waits on its background load through the items
 * list.
 */
package com.tordalix.CDTravel.callPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallphoneMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Opens the list as UrgentHelpMain does (no extras), loaded. */
	private static CallphoneMain open() throws Exception {
		final CallphoneMain phones = Robolectric.buildActivity(CallphoneMain.class).setup().get();
		// items is filled off the test thread, and waiting until it is non-empty makes the adapter
		// counts read below stable.
		Screens.waitFor(() -> phones.items.size() > 0);
		return phones;
	}

	/**
	 * Builds the row view straight from the adapter with no parent layout pass, so it reads the
	 * text even when the ListView has no laid-out children.
	 */
	private static String row(CallphoneMain phones, int position) {
		View row = phones.listView.getAdapter().getView(position, null, phones.listView);
		return ((TextView) row.findViewById(R.id.txt1)).getText().toString();
	}

	@Test
	public void listsTenNumbersAPageTheFooterLoadsTheRestAndANameSearchNarrowsThem() throws Exception {
		final CallphoneMain phones = open();
		// The adapter holds one extra row, the footer, so the count minus one gives the ten
		// numbers of a page.
		assertEquals(10, phones.listView.getAdapter().getCount() - 1);
		assertEquals("报警电话:110", row(phones, 0));

		ListView list = phones.listView;
		// The last adapter position is the footer; clicking its view fetches the next page, which
		// takes items from 10 to 12.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Screens.waitFor(() -> phones.items.size() > 10);
		assertEquals(12, phones.items.size());
		assertEquals("火车北站问讯处:028-86000004", row(phones, 11));

		((EditText) phones.findViewById(R.id.ET_1)).setText("问讯");
		// The query handler is called directly with a null View instead of through a button click.
		phones.btnClickQuery(null);
		Screens.waitFor(() -> phones.items.size() > 0);
		assertEquals(2, phones.items.size());
		assertEquals("机场问讯处:028-85200000 转 1", row(phones, 0));
		// Repeats the query with a name that matches nothing and checks the message the list
		// shows.
		PlaceLists.findsNothing(phones, phones.listView, "殡仪馆", () -> phones.btnClickQuery(null), "没有找到相关的电话");
	}

	@Test
	public void aTappedNumberIsDialledAfterAConfirm() throws Exception {
		CallphoneMain phones = open();
		((EditText) phones.findViewById(R.id.ET_1)).setText("机场");
		phones.btnClickQuery(null);
		Screens.waitFor(() -> phones.items.size() > 0);
		phones.listView.performItemClick(null, 0, 0);
		// The tap itself starts nothing; the dial intent only comes after the confirm. The
		// expected dialled number lacks the " 转 1" suffix that appears in the row and in the
		// prompt.
		assertNull(shadowOf(phones).getNextStartedActivity());
		Screens.confirmDial(phones, "确定拨打电话号码：028-85200000 转 1?", "028-85200000");
	}
}
