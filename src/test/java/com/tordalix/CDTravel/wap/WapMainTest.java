/*
 * Tests WapMain's link list: the first page and the next one loaded from the list footer, a row
 * opening its site through ACTION_VIEW, and a keyword search with its empty result. open() waits
 * until items holds data, so every test begins with the first page loaded.
 */
package com.tordalix.CDTravel.wap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.Screens;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WapMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	static WapMain open() throws Exception {
		// The intent is built against the application context with FLAG_ACTIVITY_NEW_TASK set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final WapMain links = Robolectric.buildActivity(WapMain.class, intent).setup().get();
		// The items are loaded asynchronously, so the screen is returned only once the first page
		// has arrived.
		Screens.waitFor(() -> links.items.size() > 0);
		return links;
	}

	/**
	 * Builds the row fresh through the adapter and returns its txt_msg text, which combines the
	 * link name and its description.
	 */
	static String row(WapMain links, int position) {
		View row = links.listView.getAdapter().getView(position, null, links.listView);
		return ((TextView) row.findViewById(R.id.txt_msg)).getText().toString();
	}

	/** Clicks the child of bar showing text (the search button has no id). */
	static void click(View bar, String text) {
		// Only direct children of bar are searched, and the first TextView whose text matches
		// exactly is clicked. If none matches the test fails with an AssertionError, and bar must
		// be a ViewGroup or the cast fails.
		ViewGroup group = (ViewGroup) bar;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
				child.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void linksArePagedAndATileOpensItsSite() throws Exception {
		final WapMain links = open();
		assertEquals(10, links.items.size());
		assertEquals("成都市政府：政务公开、办事指南", row(links, 0));

		// the list's footer loads the next page
		((View) links.findViewById(R.id.pulldown_footer_text).getParent()).performClick();
		// The second page adds two links, making 12, so the last row is at index 11.
		Screens.waitFor(() -> links.items.size() > 10);
		assertEquals(12, links.items.size());
		assertEquals("成都医院：预约挂号、医院导航", row(links, 11));

		// Row 3 opens its site as an ACTION_VIEW intent carrying the link's address.
		links.listView.performItemClick(null, 3, 3);
		Intent site = shadowOf(links).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://metro.example/", site.getDataString());
	}

	@Test
	public void searchKeepsTheLinksOfTheKeyword() throws Exception {
		final WapMain links = open();
		((EditText) links.findViewById(R.id.ET_1)).setText("机场");
		click(links.findViewById(R.id.lineBtn), "搜索");
		Screens.waitFor(() -> links.items.size() > 0);
		assertEquals(1, links.items.size());
		assertEquals("双流机场", ((HashMap) links.items.get(0)).get("Name"));
		assertEquals("双流机场：航班动态、机场交通", row(links, 0));
		// A keyword with no match must leave the list empty and show the given message.
		PlaceLists.findsNothing(links, links.listView, "火星基地", () -> click(links.findViewById(R.id.lineBtn), "搜索"), "没有找到相关的链接");
	}
}
