/*
 * Robolectric tests for the travel help menu and the screens it opens: the hotline, the travel
 * centre's businesses, festival activities, and news. Before each test, Screens.load() builds the
 * config database and the menu activity is rebuilt, so each test starts from the menu. The static
 * helpers click, next and text press a labelled control, take the activity that a screen started,
 * and read a view's text. The favourite and announcement stores are checked through FavoriteStore
 * and AnnouncementStore on the detail screen's context. The caching test edits the server's shared
 * XML data and restores it in a finally block, so later tests see the original news item.
 */
package com.tordalix.CDTravel.travelHelp;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.next;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.HeaderViewListAdapter;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import java.util.HashMap;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import db.AnnouncementStore;
import db.FavoriteStore;

@RunWith(RobolectricTestRunner.class)
public class TravelHelpTest {

	/**
	 * The menu opened before each test; every test navigates from it.
	 */
	TravelHelpMain menu;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void openTheMenu() throws Exception {
		// the start builds config.db, which holds the hotline (ServiceTel)
		Screens.load();
		// The menu is built after Screens.load() so the hotline that config.db holds is there to
		// dial.
		menu = Robolectric.buildActivity(TravelHelpMain.class).setup().get();
	}

	@Test
	public void theHotlineIsDialledAfterAConfirm() throws Exception {
		click(menu, "拨打客服电话");
		// Screens.confirmDial checks the confirm message and then the number that is dialled once
		// the user confirms.
		Screens.confirmDial(menu, "确定拨打电话号码：028-86000000?", "028-86000000");
	}

	@Test
	public void theTravelCentreListsItsBusinessesAndDialsOne() throws Exception {
		final TravelBizactivity centre = next(click(menu, "旅游中心"), TravelBizactivity.class);
		assertEquals("旅游中心热线:028-86000000", text(centre, R.id.txt0));
		// The list is filled asynchronously. The business is read from child 1, and a click on
		// position 1 with id 1 dials its number.
		Screens.waitFor(() -> centre.listView.getChildCount() == 2);
		assertEquals("新南门旅游客运站", text(centre.listView.getChildAt(1), R.id.txt1));
		assertEquals("028-85433609", text(centre.listView.getChildAt(1), R.id.txt2));

		centre.listView.performItemClick(centre.listView.getChildAt(1), 1, 1);
		Screens.confirmDial(centre, "确定拨打电话号码：028-85433609?", "028-85433609");
	}

	@Test
	public void aFestivalActivityOpensAndIsSavedAsAFavourite() throws Exception {
		final TravelActivityList list = next(click(menu, "节庆活动"), TravelActivityList.class);
		Screens.waitFor(() -> list.listView.getChildCount() > 0);
		assertEquals("成都国际美食节", text(list.listView.getChildAt(0), R.id.txt1));

		// performItemClick takes the row view, its position and its id, so position 0 is the first
		// activity.
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		final TravelActivityDetail detail = next(list, TravelActivityDetail.class);
		Screens.waitFor(() -> text(detail, R.id.Txt1).length() > 0);
		assertEquals("成都国际美食节", text(detail, R.id.txtTitle));
		// The detail fields are shown with two full-width spaces in front, and the expected
		// strings include them.
		assertEquals("　　2026/11/20", text(detail, R.id.startUtc));
		assertEquals("　　免费", text(detail, R.id.fee));
		assertEquals("　　宽窄巷子", text(detail, R.id.addr));

		// Saving files the favourite under 节庆活动, with the detail class as ActivityName and the
		// activity name as Name.
		click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		Cursor saved = new FavoriteStore(detail).findFavorites("节庆活动");
		assertTrue(saved.moveToFirst());
		assertEquals(TravelActivityDetail.class.getName(), saved.getString(saved.getColumnIndex("ActivityName")));
		assertEquals("成都国际美食节", saved.getString(saved.getColumnIndex("Name")));

		// reopened from the favourites, whose map holds only the Id and the Name: the place comes with the reply
		HashMap favourite = new HashMap();
		favourite.put("Id", "1");
		favourite.put("Name", "成都国际美食节");
		// With isfavorite set, the screen builds itself from the Id and Name in the map, and the
		// address it shows must come from the server's reply.
		final TravelActivityDetail again = Robolectric.buildActivity(TravelActivityDetail.class,
				new Intent().putExtra("map", favourite).putExtra("isfavorite", true)).setup().get();
		Screens.waitFor(() -> text(again, R.id.Txt1).length() > 0);
		assertEquals("　　宽窄巷子", text(again, R.id.addr));
	}

	@Test
	public void theFooterAppendsTheNextPageOfActivities() throws Exception {
		final TravelActivityList list = next(click(menu, "节庆活动"), TravelActivityList.class);
		// The first page holds ten items, and the footer is the adapter's last item because
		// HeaderViewListAdapter counts footers. Clicking it adds one item, so items.size() becomes
		// 11 and index 10 is 天府灯会.
		Screens.waitFor(() -> list.items.size() == 10);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.listView.getAdapter();
		rows.getView(rows.getCount() - 1, null, list.listView).performClick();
		Screens.waitFor(() -> list.items.size() == 11);
		assertEquals("天府灯会", ((HashMap) list.items.get(10)).get("Name"));
	}

	@Test
	public void newsOpenAndAreKeptForLater() throws Exception {
		final TravelAnnList list = next(click(menu, "旅游新闻"), TravelAnnList.class);
		assertEquals("旅游新闻", text(list, R.id.txtTitle));
		Screens.waitFor(() -> list.listView.getChildCount() > 0);
		assertEquals(2, list.items.size());

		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		final TravelAnnDetail detail = next(list, TravelAnnDetail.class);
		Screens.waitFor(() -> text(detail, R.id.txt).length() > 0);
		assertEquals("成都新开三条旅游专线", text(detail, R.id.txt_title));
		assertTrue(text(detail, R.id.txt).startsWith("即日起开通熊猫基地"));
		// Opening an item keeps a copy under its Id in AnnouncementStore; here Id "1" is stored
		// with Version "1".
		Cursor kept = new AnnouncementStore(detail).findAnnouncements("1");
		assertTrue(kept.moveToFirst());
		assertEquals("1", kept.getString(kept.getColumnIndex("Version")));

		click(detail, "收藏");
		Cursor saved = new FavoriteStore(detail).findFavorites("旅游公告");
		assertTrue(saved.moveToFirst());
		assertEquals("成都新开三条旅游专线", saved.getString(saved.getColumnIndex("Name")));
	}

	@Test
	public void anUnchangedItemIsShownFromTheCacheAndANewVersionReplacesIt() throws Exception {
		// The test changes the first List element of the server's shared XML. The original Comment
		// is saved, and Version is put back to "1" in the finally block, so a failure here cannot
		// leak into other tests.
		Element news = Screens.server().data.element("Contents").element("List");
		String comment = news.elementText("Comment");
		try {
			assertEquals("即日起开通熊猫基地、都江堰、青城山三条旅游专线。", body(newsFromTheList()));
			// Only the body changes and the Version stays the same, so the screen still shows the
			// kept copy.
			news.element("Comment").setText("<p>专线暂停运营。</p>");
			// the same Version: the service answers 98 and the kept copy is shown
			assertEquals("即日起开通熊猫基地、都江堰、青城山三条旅游专线。", body(newsFromTheList()));
			// A new Version makes the screen show the server's body, with the <p> markup removed
			// from the text that is shown.
			news.element("Version").setText("2");
			assertEquals("专线暂停运营。", body(newsFromTheList()));
		} finally {
			news.element("Comment").setText(comment);
			news.element("Version").setText("1");
		}
	}

	@Test
	public void aFavouriteReopensTheItemAndKeepsItsName() throws Exception {
		// as the favourites screen opens it: no "type", and Name instead of Title
		HashMap favourite = new HashMap();
		favourite.put("TypeName", "旅游公告");
		favourite.put("PackageName", "com.tordalix.CDTravel");
		favourite.put("ActivityName", TravelAnnDetail.class.getName());
		favourite.put("Id", "3");
		favourite.put("Name", "青城山冬季开放时间调整");
		final TravelAnnDetail detail = Robolectric.buildActivity(TravelAnnDetail.class,
				new Intent().putExtra("map", favourite).putExtra("isfavorite", true)).setup().get();
		Screens.waitFor(() -> text(detail, R.id.txt).length() > 0);
		// The header reads 旅游公告 even though the map has no "type" extra.
		assertEquals("旅游公告", text(detail, R.id.txtTitle));

		click(detail, "收藏");
		Cursor saved = new FavoriteStore(detail).findFavorites("旅游公告");
		assertTrue(saved.moveToFirst());
		// Saving again keeps the favourite's Name, although the map holds no Title.
		assertEquals("青城山冬季开放时间调整", saved.getString(saved.getColumnIndex("Name")));
	}

	@Test
	public void theServersAnswerIsShownWhenAnItemIsGone() throws Exception {
		// Id 99 is not on the server, so opening the item shows the server's message in an alert.
		HashMap gone = new HashMap();
		gone.put("Id", "99");
		gone.put("Title", "已删除的公告");
		Robolectric.buildActivity(TravelAnnDetail.class,
				new Intent().putExtra("map", gone).putExtra("type", "2")).setup();
		assertEquals("该信息不存在或已删除", Screens.alertMessage());
	}

	/** Opens the first news item from the news list and returns the body it shows. */
	private TravelAnnDetail newsFromTheList() throws Exception {
		// Each call opens the menu's news entry again, so every call gets a new list and a new
		// detail screen.
		final TravelAnnList list = next(click(menu, "旅游新闻"), TravelAnnList.class);
		Screens.waitFor(() -> list.listView.getChildCount() > 0);
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		return next(list, TravelAnnDetail.class);
	}

	private static String body(final TravelAnnDetail detail) throws Exception {
		Screens.waitFor(() -> text(detail, R.id.txt).length() > 0);
		// trim removes the whitespace around the text, so the result can be compared with the
		// plain sentence.
		return text(detail, R.id.txt).trim();
	}
}
