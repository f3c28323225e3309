package com.tordalix.CDTravel.security;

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
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.urgenthelp.UrgentHelpMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import db.FavoriteStore;
import model.FilterOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The police stations near by (SecurityMain) and a station's detail (SecurityDetail). */
@RunWith(RobolectricTestRunner.class)
public class SecurityMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app with a fix in Tianfu Square and opens the stations from the urgent help screen. */
	private static SecurityMain open() throws Exception {
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		CDTravelActivity main = Robolectric.buildActivity(CDTravelActivity.class, shadowOf(load).getNextStartedActivity()).setup().get();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(30.6574);
		location.setLongitude(104.0659);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		UrgentHelpMain help = Robolectric.buildActivity(UrgentHelpMain.class).setup().get();
		click(help, "附近公安");
		final SecurityMain stations = Robolectric.buildActivity(SecurityMain.class, shadowOf(help).getNextStartedActivity()).setup().get();
		Screens.waitFor(() -> stations.resultList.size() > 0);
		return stations;
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	private static String row(SecurityMain stations, int position, int id) {
		View row = stations.listView.getAdapter().getView(position, null, stations.listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String names(SecurityMain stations) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < stations.resultList.size(); i++)
			names.append(i == 0 ? "" : ",").append(((Map) stations.resultList.get(i)).get("Name"));
		return names.toString();
	}

	private static void search(final SecurityMain stations, String keyword, String button) throws Exception {
		((EditText) stations.findViewById(R.id.ET_1)).setText(keyword);
		click(stations, button);
		Screens.waitFor(() -> stations.resultList.size() > 0);
	}

	/** Opens the picker behind the tab, taps the item with that name and hands its answer back. */
	private static void pick(final SecurityMain stations, int tab, String name) throws Exception {
		stations.findViewById(tab).performClick();
		ShadowActivity.IntentForResult request = shadowOf(stations).getNextStartedActivityForResult();
		boolean address = request.intent.getComponent().getClassName().equals(DialogAddressActivity.class.getName());
		Class<? extends Activity> type = address ? DialogAddressActivity.class : DialogCommntActivity.class;
		final Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(address ? R.id.listView3 : R.id.listView1);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((FilterOption) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		}
		shadowOf(stations).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> stations.resultList.size() > 0);
		assertEquals(name, ((TextView) stations.findViewById(tab)).getText().toString());
	}

	private static SecurityDetail detail(SecurityMain stations, int position) throws Exception {
		stations.listView.performItemClick(null, position, position);
		return detail(shadowOf(stations).getNextStartedActivity());
	}

	private static SecurityDetail detail(Intent intent) throws Exception {
		final SecurityDetail detail = Robolectric.buildActivity(SecurityDetail.class, intent).setup().get();
		// the load fills the phone row when it ends
		Screens.waitFor(() -> text(detail, R.id.txtTel).length() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheStationsSearchesByNameAndNearMe() throws Exception {
		SecurityMain stations = open();
		assertEquals("附近公安", text(stations, R.id.txtTitle));
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所,双流机场公安分局候机楼派出所", names(stations));
		assertEquals("1.1km", row(stations, 0, R.id.txtDistance));

		search(stations, "春熙", "查询");
		assertEquals("锦江公安分局春熙路派出所", names(stations));
		// a plain search has no distance limit
		search(stations, "", "查询");
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所,双流机场公安分局候机楼派出所", names(stations));

		search(stations, "", "附近");
		assertEquals("青羊公安分局宽窄巷子派出所,锦江公安分局春熙路派出所", names(stations));
	}

	@Test
	public void areaAndOrderPickersNarrowAndSortTheList() throws Exception {
		SecurityMain stations = open();
		pick(stations, R.id.btn2, "锦江区");
		assertEquals("锦江公安分局春熙路派出所", names(stations));

		pick(stations, R.id.btn2, "全部");
		pick(stations, R.id.btn3, "按评分排序");
		assertEquals("双流机场公安分局候机楼派出所,锦江公安分局春熙路派出所,青羊公安分局宽窄巷子派出所", names(stations));
	}

	@Test
	public void theDetailShowsTheStationThenItsCacheWhileUnchanged() throws Exception {
		SecurityDetail detail = detail(open(), 1);
		assertEquals("0", detail.code);
		assertEquals("锦江公安分局春熙路派出所", text(detail, R.id.txtTitle));
		assertEquals("锦江区春熙路北段2号", text(detail, R.id.txtAddr));
		assertEquals("028-81233137", text(detail, R.id.txtTel));
		assertEquals("地铁2号线春熙路站", text(detail, R.id.txtAcct));
		assertTrue(text(detail, R.id.Txt1).contains("春熙路商圈治安"));
		assertEquals(View.GONE, detail.findViewById(R.id.lay_net).getVisibility());

		detail.findViewById(R.id.img1).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList("http://127.0.0.1:17788/pic/place9001.png"), gallery.getSerializableExtra("urls"));

		// opened again, the service finds the stored version current and the stored station is shown
		SecurityDetail again = detail(detail.getIntent());
		assertEquals("98", again.code);
		assertEquals("锦江区春熙路北段2号", text(again, R.id.txtAddr));
		assertEquals("028-81233137", text(again, R.id.txtTel));
	}

	@Test
	public void theDetailDialsOpensTheMapAndNearbyAndKeepsAFavourite() throws Exception {
		SecurityDetail detail = detail(open(), 1);

		click(detail, "拨打");
		assertEquals("确定拨打电话：028-81233137?", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-81233137", dial.getDataString());

		click(detail, "导航");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6589, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.0809, map.getDoubleExtra("lng", 0), 1e-9);

		click(detail, "周边");
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("9001", near.getStringExtra("placeId"));
		assertEquals("30.6589", near.getStringExtra("lat"));

		click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		Cursor row = new FavoriteStore(detail).findFavorites("附近公安局");
		assertTrue(row.moveToFirst());
		assertEquals(SecurityDetail.class.getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals("9001", row.getString(row.getColumnIndex("Id")));
		assertEquals("锦江公安分局春熙路派出所", row.getString(row.getColumnIndex("Name")));
		row.close();
	}
}
