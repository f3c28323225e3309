package com.tordalix.CDTravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import db.FavoriteStore;
import model.FilterOption;
import model.HotelInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The hotel list (HotelMain) and a hotel's detail (HotelDetail). */
@RunWith(RobolectricTestRunner.class)
public class HotelMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the hotel icon. */
	private static HotelMain openFromHome(double[] fix) throws Exception {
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
		main.getWindow().getDecorView().findViewWithTag(R.drawable.img_main_5).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the list with the intent another screen sends, after the app's start. */
	private static HotelMain open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			Screens.waitFor(() -> load.isFinishing());
			intent.setClass(load, HotelMain.class);
		}
		final HotelMain hotels = Robolectric.buildActivity(HotelMain.class, intent).setup().get();
		Screens.waitFor(() -> hotels.itemList.size() > 0);
		return hotels;
	}

	private static String row(HotelMain hotels, int position, int id) {
		View row = hotels.resultList.getAdapter().getView(position, null, hotels.resultList);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(final HotelMain hotels, String button) throws Exception {
		click(hotels, button);
		Screens.waitFor(() -> hotels.itemList.size() > 0);
	}

	/** Opens the picker behind the tab, taps the item with that name and hands its answer back. */
	private static void pick(final HotelMain hotels, int tab, String name) throws Exception {
		hotels.findViewById(tab).performClick();
		ShadowActivity.IntentForResult request = shadowOf(hotels).getNextStartedActivityForResult();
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
		shadowOf(hotels).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> hotels.itemList.size() > 0);
		assertEquals(name, ((TextView) hotels.findViewById(tab)).getText().toString());
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	private static String names(HotelMain hotels) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < hotels.itemList.size(); i++)
			names.append(i == 0 ? "" : ",").append(((Map) hotels.itemList.get(i)).get("Name"));
		return names.toString();
	}

	private static HotelDetail detail(Intent intent) throws Exception {
		final HotelDetail detail = Robolectric.buildActivity(HotelDetail.class, intent).setup().get();
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTenHotelsAPageAndTheFooterLoadsTheRest() throws Exception {
		final HotelMain hotels = openFromHome(null);
		assertEquals("酒店信息", text(hotels, R.id.txtTitle));
		assertEquals(10, hotels.resultList.getAdapter().getCount() - 1);
		assertEquals("蓉城大酒店", row(hotels, 0, R.id.txt1));
		assertEquals("五星级", row(hotels, 0, R.id.txtRank));
		assertEquals("GPS尚未定位", row(hotels, 0, R.id.txtDistance));

		ListView list = hotels.resultList;
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Screens.waitFor(() -> hotels.itemList.size() > 10);
		assertEquals(11, hotels.itemList.size());
		assertEquals("龙泉驿度假酒店", row(hotels, 10, R.id.txt1));
	}

	@Test
	public void searchesByNameAndNearMeNearestFirst() throws Exception {
		// a fix in Tianfu Square
		HotelMain hotels = openFromHome(new double[] { 30.6574, 104.0659 });
		((EditText) hotels.findViewById(R.id.ET_1)).setText("客栈");
		search(hotels, "查询");
		assertEquals("宽窄客栈", names(hotels));
		assertEquals("1.4km", row(hotels, 0, R.id.txtDistance));

		((EditText) hotels.findViewById(R.id.ET_1)).setText("");
		search(hotels, "附近");
		assertEquals("天府广场商务酒店,宽窄客栈,蓉城大酒店,春熙青年旅舍,锦江河畔酒店,武侯精品酒店,金牛宾馆,成华快捷酒店", names(hotels));
		assertEquals("329m", row(hotels, 0, R.id.txtDistance));
	}

	@Test
	public void starAreaAndOrderPickersNarrowAndSortTheList() throws Exception {
		HotelMain hotels = openFromHome(null);
		pick(hotels, R.id.btn1, "四星级");
		assertEquals("锦江河畔酒店,天府广场商务酒店,金牛宾馆,双流机场酒店,都江堰山水酒店", names(hotels));

		pick(hotels, R.id.btn2, "武侯区");
		assertEquals("锦江河畔酒店", names(hotels));
		pick(hotels, R.id.btn1, "全部");
		assertEquals("锦江河畔酒店,武侯精品酒店", names(hotels));

		pick(hotels, R.id.btn2, "全部");
		pick(hotels, R.id.btn3, "按评分排序");
		assertTrue(names(hotels).startsWith("蓉城大酒店,宽窄客栈,春熙青年旅舍,锦江河畔酒店,"));
	}

	@Test
	public void aRowOpensTheDetailTheMapTheCommentFormOrReturnsItself() throws Exception {
		HotelMain hotels = openFromHome(null);
		hotels.resultList.performItemClick(null, 1, 1);
		Intent detail = shadowOf(hotels).getNextStartedActivity();
		assertEquals(HotelDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));

		// from navigation (NavigationOne.toHotel)
		HashMap navigation = new HashMap();
		navigation.put("title", "酒店导航");
		hotels = open(new Intent().putExtra("navigation", navigation));
		assertEquals("酒店导航", text(hotels, R.id.txtTitle));
		hotels.resultList.performItemClick(null, 0, 0);
		Intent map = shadowOf(hotels).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6588, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0816, map.getDoubleExtra("lng", 0), 1e-9);

		// from the questionnaire (FeedbackMain.toHotel)
		HashMap questionnaire = new HashMap();
		questionnaire.put("title", "酒店问卷");
		hotels = open(new Intent().putExtra("map", questionnaire));
		hotels.resultList.performItemClick(null, 0, 0);
		Intent form = shadowOf(hotels).getNextStartedActivity();
		assertEquals(FeedbackCommit.class.getName(), form.getComponent().getClassName());
		assertEquals("蓉城大酒店", ((HashMap) form.getSerializableExtra("map")).get("Name"));

		// opened for a result (the trip planner's pickers)
		hotels = open(new Intent().putExtra("resultCode", 1));
		hotels.resultList.performItemClick(null, 2, 2);
		assertTrue(hotels.isFinishing());
		assertEquals(1, shadowOf(hotels).getResultCode());
		assertEquals("2003", ((HashMap) shadowOf(hotels).getResultIntent().getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void theDetailShowsTheHotelThenItsCacheWhileUnchanged() throws Exception {
		HotelMain hotels = openFromHome(null);
		hotels.resultList.performItemClick(null, 0, 0);
		HotelDetail detail = detail(shadowOf(hotels).getNextStartedActivity());
		assertEquals("0", detail.detailNotice);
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

		detail.findViewById(R.id.img1).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList("http://127.0.0.1:17788/pic/place2001.png"), gallery.getSerializableExtra("urls"));

		// opened again, the service finds the stored version current and the stored hotel is shown
		HotelDetail again = detail(detail.getIntent());
		assertEquals("98", again.detailNotice);
		assertEquals("锦江区红星路二段88号", text(again, R.id.txtAddr));
		assertEquals("出差族", text(again, R.id.grade_name));
	}

	@Test
	public void anUnknownHotelShowsTheServicesAnswerAndCloses() throws Exception {
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		HashMap hotel = new HashMap();
		hotel.put("Id", "2999");
		hotel.put("Name", "不存在的酒店");
		final HotelDetail detail = Robolectric.buildActivity(HotelDetail.class, new Intent().putExtra("map", hotel)).setup().get();
		assertEquals("没有找到该信息", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theDetailDialsOpensTheSiteMapNearbyCommentsErrorReportAndKeepsAFavourite() throws Exception {
		HotelMain hotels = openFromHome(null);
		hotels.resultList.performItemClick(null, 0, 0);
		HotelDetail detail = detail(shadowOf(hotels).getNextStartedActivity());

		click(detail, "拨打");
		assertEquals("确定拨打电话：028-80274137?", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-80274137", dial.getDataString());

		click(detail, "打开");
		assertEquals("http://www.place2001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		click(detail, "导航");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6588, map.getDoubleExtra("lat", 0), 1e-9);

		click(detail, "周边");
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("2001", near.getStringExtra("placeId"));
		assertEquals("30.6588", near.getStringExtra("lat"));

		click(detail, "更多评论");
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("2001", ((HashMap) comments.getSerializableExtra("map")).get("Id"));

		click(detail, "纠错");
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProblemFeedback.class.getName(), report.getComponent().getClassName());
		assertEquals("2", report.getStringExtra("type"));
		assertEquals("蓉城大酒店", ((HotelInfo) report.getSerializableExtra("object")).getName());

		click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		Cursor row = new FavoriteStore(detail).findFavorites("酒店信息");
		assertTrue(row.moveToFirst());
		assertEquals(HotelDetail.class.getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals("2001", row.getString(row.getColumnIndex("Id")));
		assertEquals("蓉城大酒店", row.getString(row.getColumnIndex("Name")));
		row.close();
	}
}
