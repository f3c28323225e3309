/*
 * Tests the hotel list and detail through the shared PlaceLists and Screens helpers. It covers
 * paging with a footer, name and nearby search sorted by distance, and star, area and order
 * pickers whose filters combine. It also covers how a row tap is routed by the extras the list was
 * opened with, the detail's fields and its cached reuse, an unknown hotel, and the detail's
 * buttons. Lists are opened from the home screen's hotel icon or with the intent another screen
 * would send, and each detail waits until its comments are shown.
 */
package com.tordalix.CDTravel.hotel;

import static com.tordalix.CDTravel.PlaceLists.click;
import static com.tordalix.CDTravel.PlaceLists.names;
import static com.tordalix.CDTravel.PlaceLists.pick;
import static com.tordalix.CDTravel.PlaceLists.row;
import static com.tordalix.CDTravel.PlaceLists.search;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.ProblemFeedback;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.comment.CommentList;
import com.tordalix.CDTravel.feedback.FeedbackCommit;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;

import java.util.HashMap;

import model.HotelInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hotel list (HotelMain) and a hotel's detail (HotelDetail). */
@RunWith(RobolectricTestRunner.class)
public class HotelMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the hotel icon. */
	private static HotelMain openFromHome(double[] fix) throws Exception {
		// R.drawable.img_main_5 identifies the home icon to tap for the hotel list.
		return open(PlaceLists.fromHome(fix, R.drawable.img_main_5));
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static HotelMain open(Intent intent) throws Exception {
		// The hotel screen keeps its rows in itemList, while resultList is the ListView that shows
		// them.
		return PlaceLists.open(HotelMain.class, intent, hotels -> hotels.itemList);
	}

	private static HotelDetail detail(Intent intent) throws Exception {
		final HotelDetail detail = Robolectric.buildActivity(HotelDetail.class, intent).setup().get();
		// Waits until at least one comment view has been added, which marks the fetched detail as
		// shown.
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	@Test
	public void listsTenHotelsAPageAndTheFooterLoadsTheRest() throws Exception {
		final HotelMain hotels = openFromHome(null);
		assertEquals("酒店信息", text(hotels, R.id.txtTitle));
		// The adapter holds the ten hotels of a page plus the footer row.
		assertEquals(10, hotels.resultList.getAdapter().getCount() - 1);
		assertEquals("蓉城大酒店", row(hotels.resultList, 0, R.id.txt1));
		assertEquals("五星级", row(hotels.resultList, 0, R.id.txtRank));
		// With no fix, every distance cell shows the "GPS尚未定位" text instead of a distance.
		assertEquals("GPS尚未定位", row(hotels.resultList, 0, R.id.txtDistance));

		ListView list = hotels.resultList;
		// Clicking the footer view fetches the next page, which adds one hotel for 11 in all.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Screens.waitFor(() -> hotels.itemList.size() > 10);
		assertEquals(11, hotels.itemList.size());
		assertEquals("龙泉驿度假酒店", row(hotels.resultList, 10, R.id.txt1));
	}

	@Test
	public void searchesByNameAndNearMeNearestFirst() throws Exception {
		// a fix in Tianfu Square
		HotelMain hotels = openFromHome(new double[] { 30.6574, 104.0659 });
		// The name search keeps only 宽窄客栈, which is 1.4km from the fix.
		search(hotels, hotels.itemList, "客栈", "查询");
		assertEquals("宽窄客栈", names(hotels.itemList));
		assertEquals("1.4km", row(hotels.resultList, 0, R.id.txtDistance));
		PlaceLists.findsNothing(hotels, hotels.resultList, "希尔顿", () -> click(hotels, "查询"), "没有找到相关的信息");

		// An empty name with 附近 lists eight hotels nearest first; the closest is under a kilometre
		// and shows in metres as "329m".
		search(hotels, hotels.itemList, "", "附近");
		assertEquals("天府广场商务酒店,宽窄客栈,蓉城大酒店,春熙青年旅舍,锦江河畔酒店,武侯精品酒店,金牛宾馆,成华快捷酒店", names(hotels.itemList));
		assertEquals("329m", row(hotels.resultList, 0, R.id.txtDistance));
	}

	@Test
	public void starAreaAndOrderPickersNarrowAndSortTheList() throws Exception {
		HotelMain hotels = openFromHome(null);
		// btn1 is the star picker. 四星级 alone leaves five hotels, and adding 武侯区 through btn2
		// leaves one.
		pick(hotels, hotels.itemList, R.id.btn1, "四星级");
		assertEquals("锦江河畔酒店,天府广场商务酒店,金牛宾馆,双流机场酒店,都江堰山水酒店", names(hotels.itemList));

		pick(hotels, hotels.itemList, R.id.btn2, "武侯区");
		assertEquals("锦江河畔酒店", names(hotels.itemList));
		// Resetting the star rating while the area stays 武侯区 widens the list to that area's two
		// hotels, so the filters apply together.
		pick(hotels, hotels.itemList, R.id.btn1, "全部");
		assertEquals("锦江河畔酒店,武侯精品酒店", names(hotels.itemList));

		pick(hotels, hotels.itemList, R.id.btn2, "全部");
		pick(hotels, hotels.itemList, R.id.btn3, "按评分排序");
		// Only the first four names are checked, with startsWith, so the ordering of the rest is
		// left open.
		assertTrue(names(hotels.itemList).startsWith("蓉城大酒店,宽窄客栈,春熙青年旅舍,锦江河畔酒店,"));
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		HotelMain hotels = openFromHome(null);
		Intent detail = PlaceLists.tap(hotels, hotels.resultList, 1);
		assertEquals(HotelDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toHotel)
		HashMap navigation = new HashMap();
		navigation.put("title", "酒店导航");
		hotels = open(new Intent().putExtra("navigation", navigation));
		assertEquals("酒店导航", text(hotels, R.id.txtTitle));
		Intent map = PlaceLists.tap(hotels, hotels.resultList, 0);
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6588, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0816, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toHotel)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "酒店问卷");
		hotels = open(new Intent().putExtra("map", questionnaire));
		Intent form = PlaceLists.tap(hotels, hotels.resultList, 0);
		assertEquals(FeedbackCommit.class.getName(), form.getComponent().getClassName());
		assertEquals("蓉城大酒店", ((HashMap) form.getSerializableExtra("map")).get("Name"));

		// opened for a result (the trip planner's pickers)
		hotels = open(new Intent().putExtra("resultCode", 1));
		// Position 2 is the third hotel, Id 2003, which comes back in the result map with result
		// code 1.
		hotels.resultList.performItemClick(null, 2, 2);
		assertTrue(hotels.isFinishing());
		assertEquals(1, shadowOf(hotels).getResultCode());
		assertEquals("2003", ((HashMap) shadowOf(hotels).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void theDetailShowsTheHotelThenItsCacheWhileUnchanged() throws Exception {
		HotelMain hotels = openFromHome(null);
		HotelDetail detail = detail(PlaceLists.tap(hotels, hotels.resultList, 0));
		// "0" is the service's answer on the first fetch, before any copy is stored.
		assertEquals("0", detail.resultCode);
		assertEquals("蓉城大酒店", text(detail, R.id.txtTitle));
		assertEquals("五星级", text(detail, R.id.room));
		assertEquals("锦江区红星路二段88号", text(detail, R.id.txtAddr));
		assertEquals("028-80274137", text(detail, R.id.txtTel));
		assertEquals("0:00~24:00", text(detail, R.id.txtBusinessHours));
		assertEquals("地铁2号线、3号线春熙路站", text(detail, R.id.txtAcct));
		assertEquals("http://www.place2001.example", text(detail, R.id.txtCNet));
		assertTrue(text(detail, R.id.Txt1).contains("春熙路商圈"));
		assertEquals("出差族", text(detail, R.id.grade_name));
		assertEquals("位置方便，早餐不错。", text(detail, R.id.grade_content));
		assertEquals("1", text(detail, R.id.grade_num));

		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place2001.png");

		// opened again, the service finds the stored version current and the stored hotel is shown
		HotelDetail again = detail(detail.getIntent());
		assertEquals("98", again.resultCode);
		assertEquals("锦江区红星路二段88号", text(again, R.id.txtAddr));
		assertEquals("出差族", text(again, R.id.grade_name));
	}

	@Test
	public void anUnknownHotelShowsTheServicesAnswerAndCloses() throws Exception {
		// The app's start data are loaded here because this detail is opened directly rather than
		// through the list.
		Screens.load();
		HashMap hotel = new HashMap();
		// Id 2999 is not in the server's data, so the service answers with its not-found message.
		hotel.put("Id", "2999");
		hotel.put("Name", "不存在的酒店");
		final HotelDetail detail = Robolectric.buildActivity(HotelDetail.class, new Intent().putExtra("map", hotel)).setup().get();
		// The service's message is shown in an alert rather than as a toast.
		assertEquals("没有找到该信息", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the button's handler, which finishes the detail.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		HotelMain hotels = openFromHome(null);
		HotelDetail detail = detail(PlaceLists.tap(hotels, hotels.resultList, 0));

		PlaceLists.dial(detail, "028-80274137");

		click(detail, "打开");
		assertEquals("http://www.place2001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		assertEquals(30.6588, map.getDoubleExtra("lat", 0), 1e-9);

		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		// The nearby screen receives the hotel id and its coordinates as string extras.
		assertEquals("2001", near.getStringExtra("placeId"));
		assertEquals("30.6588", near.getStringExtra("lat"));

		Intent comments = PlaceLists.opens(detail, "更多评论", CommentList.class);
		assertEquals("2001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		Intent report = PlaceLists.opens(detail, "纠错", ProblemFeedback.class);
		// Hotels send error reports as type "2", with the HotelInfo object as the "object" extra.
		assertEquals("2", report.getStringExtra("type"));
		assertEquals("蓉城大酒店", ((HotelInfo) report.getSerializableExtra("object")).getName());

		// Checks that the favourite is saved under the list title "酒店信息" with the hotel's id and
		// name.
		PlaceLists.favourite(detail, "酒店信息", "2001", "蓉城大酒店");
	}
}
