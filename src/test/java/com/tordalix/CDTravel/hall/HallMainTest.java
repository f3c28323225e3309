/*
 * Tests the restaurant list and detail through the shared PlaceLists and Screens helpers. It
 * covers listing, name and nearby search, the area and order pickers, and the footer coming back
 * after a short page. It also covers how a row tap is routed by the extras the list was opened
 * with, the detail's fields and its cached reuse, the audio guide, and the detail's buttons. Each
 * list is opened either from the home screen's restaurant icon or with the intent another screen
 * would send, and every wait is on data filled asynchronously.
 */
package com.tordalix.CDTravel.hall;

import static com.tordalix.CDTravel.PlaceLists.click;
import static com.tordalix.CDTravel.PlaceLists.names;
import static com.tordalix.CDTravel.PlaceLists.pick;
import static com.tordalix.CDTravel.PlaceLists.row;
import static com.tordalix.CDTravel.PlaceLists.search;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.ProblemFeedback;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.comment.CommentList;
import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import model.PlaceDetail;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The restaurant list (HallMain) and a restaurant's detail (HallDetail). */
@RunWith(RobolectricTestRunner.class)
public class HallMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the restaurant icon. */
	private static HallMain openFromHome(double[] fix) throws Exception {
		// R.drawable.img_main_7 identifies the home icon to tap for the restaurant list.
		return open(PlaceLists.fromHome(fix, R.drawable.img_main_7));
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static HallMain open(Intent intent) throws Exception {
		// The lambda tells PlaceLists.open which list to wait on while the first page loads.
		return PlaceLists.open(HallMain.class, intent, halls -> halls.items);
	}

	private static HallDetail detail(Intent intent) throws Exception {
		final HallDetail detail = Robolectric.buildActivity(HallDetail.class, intent).setup().get();
		// Waits until at least one comment view has been added, which marks the fetched detail as
		// shown.
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	@Test
	public void listsTheRestaurantsSearchesByNameAndNearMe() throws Exception {
		// The fix is given as { latitude, longitude }.
		HallMain halls = openFromHome(new double[] { 30.6574, 104.0659 });
		assertEquals("餐饮信息", text(halls, R.id.txtTitle));
		assertEquals("蜀味火锅,陈记麻婆豆腐,锦里小吃城", names(halls.items));
		// Row 1 shows its comment count in brackets and its distance from the fix.
		assertEquals("(1)", row(halls.listView, 1, R.id.txtCommentNum));
		assertEquals("1.4km", row(halls.listView, 1, R.id.txtDistance));

		search(halls, halls.items, "火锅", "查询");
		assertEquals("蜀味火锅", names(halls.items));

		// An empty name with 附近 returns all three restaurants again. Row 2 reads "2km" with no
		// decimal, while row 1 reads "1.4km".
		search(halls, halls.items, "", "附近");
		assertEquals("蜀味火锅,陈记麻婆豆腐,锦里小吃城", names(halls.items));
		assertEquals("2km", row(halls.listView, 2, R.id.txtDistance));
		PlaceLists.findsNothing(halls, halls.listView, "烧烤", () -> click(halls, "查询"), "没有找到相关的信息");
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		HallMain halls = openFromHome(new double[] { 30.6574, 104.0659 });
		// btn2 opens the area picker and btn3 opens the order picker.
		pick(halls, halls.items, R.id.btn2, "武侯区");
		assertEquals("锦里小吃城", names(halls.items));

		// The area is reset to 全部 first, so the score ordering covers all three restaurants.
		pick(halls, halls.items, R.id.btn2, "全部");
		pick(halls, halls.items, R.id.btn3, "按评分排序");
		assertEquals("陈记麻婆豆腐,蜀味火锅,锦里小吃城", names(halls.items));
	}

	@Test
	public void theFooterComesBackWithAFullPageAfterAShortOne() throws Exception {
		// ten more restaurants, 13 in all
		Element places = Screens.server().data.element("Places");
		List<Element> added = new ArrayList<Element>();
		for (int i = 0; i < 10; i++) {
			// Ten copies of restaurant 3003 get ids 3100 to 3109 and the names 小吃店0 to 小吃店9.
			// createCopy gives detached elements that can be added to the document.
			Element copy = Screens.server().places.find("3003").createCopy();
			copy.element("Id").setText(String.valueOf(3100 + i));
			copy.element("Name").setText("小吃店" + i);
			added.add(copy);
		}
		try {
			// Added to the live server data; the finally block removes them, so other tests see
			// three restaurants again.
			places.content().addAll(added);
			HallMain halls = openFromHome(null);
			// The 火锅 search returns a short page with one row. The empty search then returns a
			// full page of 10, after which the footer has to be visible again.
			search(halls, halls.items, "火锅", "查询");
			search(halls, halls.items, "", "查询");
			assertEquals(10, halls.items.size());
			ListView list = halls.listView;
			assertEquals(View.VISIBLE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
		} finally {
			places.content().removeAll(added);
		}
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		HallMain halls = openFromHome(null);
		// PlaceLists.tap returns the intent the tap started; row 1 carries Id 3002 in its "map"
		// extra.
		Intent detail = PlaceLists.tap(halls, halls.listView, 1);
		assertEquals(HallDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toHall)
		HashMap navigation = new HashMap();
		navigation.put("title", "餐饮导航");
		// Opened with a "navigation" extra, a tap opens the map at the row's coordinates instead
		// of the detail.
		halls = open(new Intent().putExtra("navigation", navigation));
		assertEquals("餐饮导航", text(halls, R.id.txtTitle));
		Intent map = PlaceLists.tap(halls, halls.listView, 0);
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6691, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0712, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toHall)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "餐饮问卷");
		// Opened with a "map" extra, as the questionnaire does, a tap opens the feedback form with
		// the row's map.
		halls = open(new Intent().putExtra("map", questionnaire));
		Intent form = PlaceLists.tap(halls, halls.listView, 2);
		assertEquals(FeedbackCommit.class.getName(), form.getComponent().getClassName());
		assertEquals("锦里小吃城", ((HashMap) form.getSerializableExtra("map")).get("Name"));

		// opened for a result (the trip planner's pickers)
		halls = open(new Intent().putExtra("resultCode", 3));
		halls.listView.performItemClick(null, 0, 0);
		assertTrue(halls.isFinishing());
		assertEquals(3, shadowOf(halls).getResultCode());
		assertEquals("3001", ((HashMap) shadowOf(halls).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void theDetailShowsTheRestaurantThenItsCacheWhileUnchanged() throws Exception {
		HallMain halls = openFromHome(null);
		HallDetail detail = detail(PlaceLists.tap(halls, halls.listView, 0));
		// "0" is the service's answer on the first fetch, when nothing is stored yet.
		assertEquals("0", detail.resultCode);
		assertEquals("陈记麻婆豆腐", text(detail, R.id.txtTitle));
		assertEquals("青羊区西玉龙街197号", text(detail, R.id.txtAddr));
		assertEquals("028-80411137", text(detail, R.id.txtTel));
		assertEquals("10:00~21:30", text(detail, R.id.txtBusinessHours));
		assertEquals("￥60", text(detail, R.id.txtPrice));
		assertEquals("地铁1号线骡马市站", text(detail, R.id.txtAcct));
		assertEquals("http://www.place3001.example", text(detail, R.id.txtCNet));
		assertTrue(text(detail, R.id.Txt1).contains("百年川菜老店"));
		assertEquals("吃货小李", text(detail, R.id.grade_name));
		assertEquals("麻婆豆腐名不虚传。", text(detail, R.id.grade_content));
		assertEquals("1", text(detail, R.id.grade_num));

		// Checks the gallery picture URL served by the local test server for place 3001.
		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place3001.png");

		// opened again, the service finds the stored version current and the stored restaurant is shown
		HallDetail again = detail(detail.getIntent());
		assertEquals("98", again.resultCode);
		assertEquals("青羊区西玉龙街197号", text(again, R.id.txtAddr));
		assertEquals("￥60", text(again, R.id.txtPrice));
		assertEquals("吃货小李", text(again, R.id.grade_name));
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		// Every data source reports 1000 ms, which lets the shadow player prepare and start
		// playing the fetched file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HallMain halls = openFromHome(null);
		final HallDetail detail = detail(PlaceLists.tap(halls, halls.listView, 0));
		click(detail, "语音介绍");
		Screens.waitFor(() -> detail.player != null && detail.player.isPlaying());
		// tempPath is where the detail wrote the downloaded audio, under cdtrv/mp3 on external
		// storage.
		File cached = new File(detail.tempPath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cdtrv/mp3"), cached.getParentFile());
		assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), shadowOf(detail.player).getDataSource());
		// The file's first four bytes are "RIFF", so it holds the server's audio bytes and not an
		// error page.
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(cached.toPath()), 4)));
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		HallMain halls = openFromHome(null);
		HallDetail detail = detail(PlaceLists.tap(halls, halls.listView, 0));

		PlaceLists.dial(detail, "028-80411137");

		click(detail, "打开");
		assertEquals("http://www.place3001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		assertEquals(30.6691, map.getDoubleExtra("lat", 0), 1e-9);

		// The nearby screen receives the place id and the coordinates as string extras.
		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		assertEquals("3001", near.getStringExtra("placeId"));
		assertEquals("104.0712", near.getStringExtra("lng"));

		Intent comments = PlaceLists.opens(detail, "更多评论", CommentList.class);
		assertEquals("3001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		Intent report = PlaceLists.opens(detail, "纠错", ProblemFeedback.class);
		// Restaurants send error reports as type "3", while the hotel test expects "2".
		assertEquals("3", report.getStringExtra("type"));
		assertEquals("陈记麻婆豆腐", ((PlaceDetail) report.getSerializableExtra("object")).getName());

		// Checks that the favourite is saved under the list title "餐饮信息" with the restaurant's id
		// and name.
		PlaceLists.favourite(detail, "餐饮信息", "3001", "陈记麻婆豆腐");
	}
}
