package com.tordalix.CDTravel.hall;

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
import model.PlaceDetail;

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

/** The restaurant list (HallMain) and a restaurant's detail (HallDetail). */
@RunWith(RobolectricTestRunner.class)
public class HallMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the restaurant icon. */
	private static HallMain openFromHome(double[] fix) throws Exception {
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
		main.getWindow().getDecorView().findViewWithTag(R.drawable.img_main_7).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static HallMain open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			Screens.waitFor(() -> load.isFinishing());
			intent.setClass(load, HallMain.class);
		}
		final HallMain halls = Robolectric.buildActivity(HallMain.class, intent).setup().get();
		Screens.waitFor(() -> halls.items.size() > 0);
		return halls;
	}

	private static String row(HallMain halls, int position, int id) {
		View row = halls.listView.getAdapter().getView(position, null, halls.listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(final HallMain halls, String button) throws Exception {
		click(halls, button);
		Screens.waitFor(() -> halls.items.size() > 0);
	}

	/** Opens the picker behind the tab, taps the item with that name and hands its answer back. */
	private static void pick(final HallMain halls, int tab, String name) throws Exception {
		halls.findViewById(tab).performClick();
		ShadowActivity.IntentForResult request = shadowOf(halls).getNextStartedActivityForResult();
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
		shadowOf(halls).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> halls.items.size() > 0);
		assertEquals(name, ((TextView) halls.findViewById(tab)).getText().toString());
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	private static String names(HallMain halls) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < halls.items.size(); i++)
			names.append(i == 0 ? "" : ",").append(((Map) halls.items.get(i)).get("Name"));
		return names.toString();
	}

	private static HallDetail detail(Intent intent) throws Exception {
		final HallDetail detail = Robolectric.buildActivity(HallDetail.class, intent).setup().get();
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheRestaurantsSearchesByNameAndNearMe() throws Exception {
		HallMain halls = openFromHome(new double[] { 30.6574, 104.0659 });
		assertEquals("餐饮信息", text(halls, R.id.txtTitle));
		assertEquals("蜀味火锅,陈记麻婆豆腐,锦里小吃城", names(halls));
		assertEquals("(1)", row(halls, 1, R.id.txtCommentNum));
		assertEquals("1.4km", row(halls, 1, R.id.txtDistance));

		((EditText) halls.findViewById(R.id.ET_1)).setText("火锅");
		search(halls, "查询");
		assertEquals("蜀味火锅", names(halls));

		((EditText) halls.findViewById(R.id.ET_1)).setText("");
		search(halls, "附近");
		assertEquals("蜀味火锅,陈记麻婆豆腐,锦里小吃城", names(halls));
		assertEquals("2km", row(halls, 2, R.id.txtDistance));
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		HallMain halls = openFromHome(new double[] { 30.6574, 104.0659 });
		pick(halls, R.id.btn2, "武侯区");
		assertEquals("锦里小吃城", names(halls));

		pick(halls, R.id.btn2, "全部");
		pick(halls, R.id.btn3, "按评分排序");
		assertEquals("陈记麻婆豆腐,蜀味火锅,锦里小吃城", names(halls));
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		HallMain halls = openFromHome(null);
		halls.listView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(halls).getNextStartedActivity();
		assertEquals(HallDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toHall)
		HashMap navigation = new HashMap();
		navigation.put("title", "餐饮导航");
		halls = open(new Intent().putExtra("navigation", navigation));
		assertEquals("餐饮导航", text(halls, R.id.txtTitle));
		halls.listView.performItemClick(null, 0, 0);
		Intent map = shadowOf(halls).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6691, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0712, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toHall)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "餐饮问卷");
		halls = open(new Intent().putExtra("map", questionnaire));
		halls.listView.performItemClick(null, 2, 2);
		Intent form = shadowOf(halls).getNextStartedActivity();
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
		halls.listView.performItemClick(null, 0, 0);
		HallDetail detail = detail(shadowOf(halls).getNextStartedActivity());
		assertEquals("0", detail.title);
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

		detail.findViewById(R.id.img1).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList("http://127.0.0.1:17788/pic/place3001.png"), gallery.getSerializableExtra("urls"));

		// opened again, the service finds the stored version current and the stored restaurant is shown
		HallDetail again = detail(detail.getIntent());
		assertEquals("98", again.title);
		assertEquals("青羊区西玉龙街197号", text(again, R.id.txtAddr));
		assertEquals("￥60", text(again, R.id.txtPrice));
		assertEquals("吃货小李", text(again, R.id.grade_name));
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HallMain halls = openFromHome(null);
		halls.listView.performItemClick(null, 0, 0);
		final HallDetail detail = detail(shadowOf(halls).getNextStartedActivity());
		click(detail, "语音介绍");
		Screens.waitFor(() -> detail.player != null && detail.player.isPlaying());
		File cached = new File(detail.tempPath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cdtrv/mp3"), cached.getParentFile());
		assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), shadowOf(detail.player).getDataSource());
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(cached.toPath()), 4)));
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		HallMain halls = openFromHome(null);
		halls.listView.performItemClick(null, 0, 0);
		HallDetail detail = detail(shadowOf(halls).getNextStartedActivity());

		click(detail, "拨打");
		assertEquals("确定拨打电话：028-80411137?", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-80411137", dial.getDataString());

		click(detail, "打开");
		assertEquals("http://www.place3001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		click(detail, "导航");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6691, map.getDoubleExtra("lat", 0), 1e-9);

		click(detail, "周边");
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("3001", near.getStringExtra("placeId"));
		assertEquals("104.0712", near.getStringExtra("lng"));

		click(detail, "更多评论");
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("3001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		click(detail, "纠错");
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProblemFeedback.class.getName(), report.getComponent().getClassName());
		assertEquals("3", report.getStringExtra("type"));
		assertEquals("陈记麻婆豆腐", ((PlaceDetail) report.getSerializableExtra("object")).getName());

		click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		Cursor row = new FavoriteStore(detail).findFavorites("餐饮信息");
		assertTrue(row.moveToFirst());
		assertEquals(HallDetail.class.getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals("3001", row.getString(row.getColumnIndex("Id")));
		assertEquals("陈记麻婆豆腐", row.getString(row.getColumnIndex("Name")));
		row.close();
	}
}
