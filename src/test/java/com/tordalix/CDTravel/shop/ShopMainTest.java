package com.tordalix.CDTravel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.LoadActivity;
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
import java.util.Map;

import db.FavoriteStore;
import model.FilterOption;
import model.ItemInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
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
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		if (fix != null)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		CDTravelActivity main = Robolectric.buildActivity(CDTravelActivity.class, shadowOf(load).getNextStartedActivity()).setup().get();
		if (fix != null) {
			Location location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude(fix[0]);
			location.setLongitude(fix[1]);
			location.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
			shadowOf(Looper.getMainLooper()).idle();
		}
		main.getWindow().getDecorView().findViewWithTag(R.drawable.img_main_6).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static ShopMain open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			Screens.waitFor(() -> load.isFinishing());
			intent.setClass(load, ShopMain.class);
		}
		final ShopMain shops = Robolectric.buildActivity(ShopMain.class, intent).setup().get();
		Screens.waitFor(() -> shops.shopList.size() > 0);
		return shops;
	}

	private static String row(ShopMain shops, int position, int id) {
		View row = shops.shopListView.getAdapter().getView(position, null, shops.shopListView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(final ShopMain shops, String button) throws Exception {
		click(shops, button);
		Screens.waitFor(() -> shops.shopList.size() > 0);
	}

	/** Opens the picker behind the tab, taps the item with that name and hands its answer back. */
	private static void pick(final ShopMain shops, int tab, String name) throws Exception {
		shops.findViewById(tab).performClick();
		ShadowActivity.IntentForResult request = shadowOf(shops).getNextStartedActivityForResult();
		boolean address = request.intent.getComponent().getClassName().equals(DialogAddressActivity.class.getName());
		Class<? extends Activity> type = address ? DialogAddressActivity.class : DialogCommntActivity.class;
		final Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(address ? R.id.listView3 : R.id.listView1);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((FilterOption) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		}
		assertTrue(picker.isFinishing());
		shadowOf(shops).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> shops.shopList.size() > 0);
		assertEquals(name, ((TextView) shops.findViewById(tab)).getText().toString());
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	private static String names(ShopMain shops) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < shops.shopList.size(); i++)
			names.append(i == 0 ? "" : ",").append(((Map) shops.shopList.get(i)).get("Name"));
		return names.toString();
	}

	private static ShopDetail detail(Intent intent) throws Exception {
		final ShopDetail detail = Robolectric.buildActivity(ShopDetail.class, intent).setup().get();
		Screens.waitFor(() -> detail.commentLine.getChildCount() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheShopsSearchesByNameAndNearMe() throws Exception {
		ShopMain shops = openFromHome(new double[] { 30.6574, 104.0659 });
		assertEquals("购物信息", text(shops, R.id.txtTitle));
		assertEquals("蜀锦工艺品店,春熙路购物中心,熊猫特产商店", names(shops));
		assertEquals("(1)", row(shops, 1, R.id.txtCommentNum));
		assertEquals("1.5km", row(shops, 1, R.id.txtDistance));

		((EditText) shops.findViewById(R.id.ET_1)).setText("熊猫");
		search(shops, "查询");
		assertEquals("熊猫特产商店", names(shops));
		assertEquals("11.4km", row(shops, 0, R.id.txtDistance));

		((EditText) shops.findViewById(R.id.ET_1)).setText("");
		search(shops, "附近");
		assertEquals("蜀锦工艺品店,春熙路购物中心", names(shops));
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		ShopMain shops = openFromHome(null);
		pick(shops, R.id.btn2, "青羊区");
		assertEquals("蜀锦工艺品店", names(shops));

		pick(shops, R.id.btn2, "全部");
		pick(shops, R.id.btn3, "按评分排序");
		assertEquals("蜀锦工艺品店,春熙路购物中心,熊猫特产商店", names(shops));
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		ShopMain shops = openFromHome(null);
		shops.shopListView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(shops).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("4002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toShop)
		HashMap navigation = new HashMap();
		navigation.put("title", "购物导航");
		shops = open(new Intent().putExtra("navigation", navigation));
		assertEquals("购物导航", text(shops, R.id.txtTitle));
		shops.shopListView.performItemClick(null, 0, 0);
		Intent map = shadowOf(shops).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6545, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0811, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toShop)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "购物问卷");
		shops = open(new Intent().putExtra("map", questionnaire));
		shops.shopListView.performItemClick(null, 2, 2);
		Intent form = shadowOf(shops).getNextStartedActivity();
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
		shops.shopListView.performItemClick(null, 0, 0);
		ShopDetail detail = detail(shadowOf(shops).getNextStartedActivity());
		assertEquals("0", detail.address);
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

		detail.findViewById(R.id.img1).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList("http://127.0.0.1:17788/pic/place4001.png"), gallery.getSerializableExtra("urls"));

		// opened again, the service finds the stored version current and the stored shop is shown
		ShopDetail again = detail(detail.getIntent());
		assertEquals("98", again.address);
		assertEquals("锦江区春熙路南段8号", text(again, R.id.txtAddr));
		assertEquals("背包客", text(again, R.id.grade_name));
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShopMain shops = openFromHome(null);
		shops.shopListView.performItemClick(null, 1, 1);
		final ShopDetail detail = detail(shadowOf(shops).getNextStartedActivity());
		click(detail, "语音介绍");
		Screens.waitFor(() -> detail.player != null && detail.player.isPlaying());
		File cached = new File(Environment.getExternalStorageDirectory(), "cdtrv/4/mp3/蜀锦工艺品店4002.mp3");
		assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), shadowOf(detail.player).getDataSource());
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(cached.toPath()), 4)));
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		ShopMain shops = openFromHome(null);
		shops.shopListView.performItemClick(null, 0, 0);
		ShopDetail detail = detail(shadowOf(shops).getNextStartedActivity());

		click(detail, "拨打");
		assertEquals("确定拨打电话：028-80548137?", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-80548137", dial.getDataString());

		click(detail, "打开");
		assertEquals("http://www.place4001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		click(detail, "导航");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6545, map.getDoubleExtra("lat", 0), 1e-9);

		click(detail, "周边");
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("4001", near.getStringExtra("placeId"));
		assertEquals("104.0811", near.getStringExtra("lng"));

		click(detail, "更多评论");
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("4001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		click(detail, "纠错");
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProblemFeedback.class.getName(), report.getComponent().getClassName());
		assertEquals("4", report.getStringExtra("type"));
		assertEquals("春熙路购物中心", ((ItemInfo) report.getSerializableExtra("object")).getName());

		click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		Cursor row = new FavoriteStore(detail).findFavorites("购物信息");
		assertTrue(row.moveToFirst());
		assertEquals(ShopDetail.class.getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals("4001", row.getString(row.getColumnIndex("Id")));
		assertEquals("春熙路购物中心", row.getString(row.getColumnIndex("Name")));
		row.close();
	}
}
