/*
 * Tests the shop list and a shop's detail through the PlaceLists helpers. A list is opened either
 * from the home screen's shop icon, with an optional location fix, or from an Intent as other
 * screens send it. The Intent's extras decide what a row tap does: open the detail, open the map
 * for navigation, open the feedback form for a questionnaire, or return the row to the caller.
 * detail() waits for the comment area to fill. The detail's resultCode field tells a first load
 * from a reload of the stored shop, and the audio guide is saved to external storage before the
 * player starts.
 */
package com.tordalix.CDTravel.shop;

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
import java.util.Arrays;
import java.util.HashMap;

import model.ItemInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The shop list (ShopMain) and a shop's detail (ShopDetail). */
@RunWith(RobolectricTestRunner.class)
public class ShopMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the shop icon. */
	private static ShopMain openFromHome(double[] fix) throws Exception {
		// The icon to tap is identified by its drawable, R.drawable.img_main_6.
		return open(PlaceLists.fromHome(fix, R.drawable.img_main_6));
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static ShopMain open(Intent intent) throws Exception {
		// The lambda names the list PlaceLists.open waits on before handing the screen back.
		return PlaceLists.open(ShopMain.class, intent, shops -> shops.shopList);
	}

	private static ShopDetail detail(Intent intent) throws Exception {
		final ShopDetail detail = Robolectric.buildActivity(ShopDetail.class, intent).setup().get();
		// The comment rows are added as the detail's load ends, so one child in commentLine means
		// the fields checked by the tests are filled.
		Screens.waitFor(() -> detail.commentLine.getChildCount() > 0);
		return detail;
	}

	@Test
	public void listsTheShopsSearchesByNameAndNearMe() throws Exception {
		// With this fix, 蜀锦工艺品店 and 春熙路购物中心 are close by, and 熊猫特产商店 is 11.4km away.
		ShopMain shops = openFromHome(new double[] { 30.6574, 104.0659 });
		assertEquals("购物信息", text(shops, R.id.txtTitle));
		assertEquals("蜀锦工艺品店,春熙路购物中心,熊猫特产商店", names(shops.shopList));
		// Row 1 shows its comment count in parentheses and its distance from the fix, 1.5km.
		assertEquals("(1)", row(shops.shopListView, 1, R.id.txtCommentNum));
		assertEquals("1.5km", row(shops.shopListView, 1, R.id.txtDistance));

		search(shops, shops.shopList, "熊猫", "查询");
		assertEquals("熊猫特产商店", names(shops.shopList));
		assertEquals("11.4km", row(shops.shopListView, 0, R.id.txtDistance));

		// 附近 with an empty query drops 熊猫特产商店, the shop 11.4km away.
		search(shops, shops.shopList, "", "附近");
		assertEquals("蜀锦工艺品店,春熙路购物中心", names(shops.shopList));
		PlaceLists.findsNothing(shops, shops.shopListView, "书店", () -> click(shops, "查询"), "没有找到相关的信息");
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		ShopMain shops = openFromHome(null);
		pick(shops, shops.shopList, R.id.btn2, "青羊区");
		assertEquals("蜀锦工艺品店", names(shops.shopList));

		pick(shops, shops.shopList, R.id.btn2, "全部");
		// Sorted by grade, 蜀锦工艺品店 comes before 春熙路购物中心, which is row 0 when the list opens with no
		// fix.
		pick(shops, shops.shopList, R.id.btn3, "按评分排序");
		assertEquals("蜀锦工艺品店,春熙路购物中心,熊猫特产商店", names(shops.shopList));
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		ShopMain shops = openFromHome(null);
		Intent detail = PlaceLists.tap(shops, shops.shopListView, 1);
		assertEquals(ShopDetail.class.getName(), detail.getComponent().getClassName());
		// The tapped row travels as the map extra; row 1 is Id 4002.
		assertEquals("4002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toShop)
		HashMap navigation = new HashMap();
		// A navigation extra with a title makes the title replace 购物信息, and a row tap opens
		// MyLocation at the shop's coordinates.
		navigation.put("title", "购物导航");
		shops = open(new Intent().putExtra("navigation", navigation));
		assertEquals("购物导航", text(shops, R.id.txtTitle));
		Intent map = PlaceLists.tap(shops, shops.shopListView, 0);
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6545, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0811, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toShop)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "购物问卷");
		// A map extra marks the questionnaire path: a row opens FeedbackCommit carrying the tapped
		// shop's row.
		shops = open(new Intent().putExtra("map", questionnaire));
		Intent form = PlaceLists.tap(shops, shops.shopListView, 2);
		assertEquals(FeedbackCommit.class.getName(), form.getComponent().getClassName());
		assertEquals("熊猫特产商店", ((HashMap) form.getSerializableExtra("map")).get("Name"));

		// opened for a result (the trip planner's pickers)
		shops = open(new Intent().putExtra("resultCode", 1));
		shops.shopListView.performItemClick(null, 0, 0);
		assertTrue(shops.isFinishing());
		assertEquals(1, shadowOf(shops).getResultCode());
		assertEquals("4001", ((HashMap) shadowOf(shops).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void theDetailShowsTheShopThenItsCacheWhileUnchanged() throws Exception {
		ShopMain shops = openFromHome(null);
		ShopDetail detail = detail(PlaceLists.tap(shops, shops.shopListView, 0));
		// "0" marks the first full load; "98" on the second screen marks the stored copy being
		// shown.
		assertEquals("0", detail.resultCode);
		assertEquals("春熙路购物中心", text(detail, R.id.txtTitle));
		assertEquals("锦江区春熙路南段8号", text(detail, R.id.txtAddr));
		assertEquals("028-80548137", text(detail, R.id.txtTel));
		assertEquals("10:00~22:00", text(detail, R.id.txtBusinessHours));
		assertEquals("地铁2号线、3号线春熙路站", text(detail, R.id.txtAcct));
		assertEquals("http://www.place4001.example", text(detail, R.id.txtCNet));
		assertTrue(text(detail, R.id.Txt1).contains("春熙路核心商圈"));
		assertEquals("背包客", text(detail, R.id.grade_name));
		assertEquals("逛街吃饭一站搞定。", text(detail, R.id.grade_content));
		assertEquals("1", text(detail, R.id.grade_num));

		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place4001.png");

		// opened again, the service finds the stored version current and the stored shop is shown
		ShopDetail again = detail(detail.getIntent());
		assertEquals("98", again.resultCode);
		assertEquals("锦江区春熙路南段8号", text(again, R.id.txtAddr));
		// The comment is restored from the stored copy as well, not only the shop's own fields.
		assertEquals("背包客", text(again, R.id.grade_name));
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		// Every data source reports a 1000 ms duration and no preparation delay, so the shadow
		// MediaPlayer can prepare and reach the playing state.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShopMain shops = openFromHome(null);
		final ShopDetail detail = detail(PlaceLists.tap(shops, shops.shopListView, 1));
		click(detail, "语音介绍");
		// The file is fetched first and player stays null until then, so the wait checks for null
		// before isPlaying.
		Screens.waitFor(() -> detail.player != null && detail.player.isPlaying());
		// The file name joins the shop's name and its Id 4002 under cdtrv/4/mp3; 4 is also the
		// type a shop's error report carries.
		File cached = new File(Environment.getExternalStorageDirectory(), "cdtrv/4/mp3/蜀锦工艺品店4002.mp3");
		assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), shadowOf(detail.player).getDataSource());
		// The saved bytes must begin with RIFF, so the downloaded sound was written to disk as
		// received.
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(cached.toPath()), 4)));
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		ShopMain shops = openFromHome(null);
		ShopDetail detail = detail(PlaceLists.tap(shops, shops.shopListView, 0));

		PlaceLists.dial(detail, "028-80548137");

		click(detail, "打开");
		// The 打开 button starts an activity whose data is the shop's website URL.
		assertEquals("http://www.place4001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		assertEquals(30.6545, map.getDoubleExtra("lat", 0), 1e-9);

		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		assertEquals("4001", near.getStringExtra("placeId"));
		assertEquals("104.0811", near.getStringExtra("lng"));

		Intent comments = PlaceLists.opens(detail, "更多评论", CommentList.class);
		assertEquals("4001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		Intent report = PlaceLists.opens(detail, "纠错", ProblemFeedback.class);
		// The report screen gets type "4" and the whole ItemInfo as the object extra.
		assertEquals("4", report.getStringExtra("type"));
		assertEquals("春熙路购物中心", ((ItemInfo) report.getSerializableExtra("object")).getName());

		// The favourite is checked under category 购物信息 with Id 4001 and the shop's name.
		PlaceLists.favourite(detail, "购物信息", "4001", "春熙路购物中心");
	}
}
