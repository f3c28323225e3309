package com.tordalix.CDTravel.activity;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.next;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.ProblemFeedback;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import db.FavoriteStore;
import model.AppConfig;
import model.FilterOption;
import model.ItemInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	CDTravelActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void openHome() throws Exception {
		// the start builds config.db, which holds the business types
		home = Screens.home(null);
	}

	@Test
	public void theKtvIconListsThatKindAndSearchesIt() throws Exception {
		final ActivityMain list = openKtv();
		assertEquals("KTV", text(list, R.id.txtTitle));
		assertEquals("[蓉歌KTV, 欢唱时光KTV, 金曲汇KTV]", names(list));

		((EditText) list.findViewById(R.id.ET_1)).setText("欢唱");
		click(list, "查询");
		Screens.waitFor(() -> list.resultItems.size() == 1);
		assertEquals("欢唱时光KTV", ((HashMap) list.resultItems.get(0)).get("Name"));
	}

	@Test
	public void nearMeKeepsThePlacesWithin5KmNearestFirst() throws Exception {
		locatedAt(30.6575, 104.0810);
		final ActivityMain list = openKtv();
		click(list, "附近");
		Screens.waitFor(() -> list.resultItems.size() == 2);
		assertEquals("[蓉歌KTV, 欢唱时光KTV]", names(list));
		ListView rows = list.pullDownView.getListView();
		Screens.waitFor(() -> rows.getChildCount() > 0);
		assertEquals("430m", text(rows.getChildAt(0), R.id.txtDistance));
	}

	@Test
	public void theAreaPickerNarrowsTheList() throws Exception {
		final ActivityMain list = openKtv();
		list.findViewById(R.id.btn2).performClick();
		Intent asked = shadowOf(list).getNextStartedActivity();
		DialogAddressActivity picker = Robolectric.buildActivity(DialogAddressActivity.class, asked).setup().get();
		pick(picker, picker.findViewById(R.id.listView3), "武侯区");
		shadowOf(list).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		Screens.waitFor(() -> list.resultItems.size() == 1);
		assertEquals("欢唱时光KTV", ((HashMap) list.resultItems.get(0)).get("Name"));
		assertEquals("武侯区", ((TextView) list.findViewById(R.id.btn2)).getText().toString());
	}

	@Test
	public void aRowOpensItsDetailWithPicturesAndAddress() throws Exception {
		final ActivityDetail1 detail = openDetail(openKtv());
		assertEquals("　　春熙路商圈的量贩式KTV,包间从小包到派对大包,曲库每周更新。", text(detail, R.id.Txt1));
		assertEquals("锦江区红星路三段1号", text(detail, R.id.txtAddr));
		assertEquals("22:00~次日2:00", text(detail, R.id.txtBusinessHours));
		assertEquals("暂无评论", text(detail.commentLayout, R.id.grade_content));

		detail.findViewById(R.id.img1).performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), viewer.getComponent().getClassName());
		assertEquals("[http://127.0.0.1:17788/pic/place5001.png]", viewer.getExtras().get("urls").toString());
	}

	@Test
	public void anUnchangedPlaceIsShownFromTheCacheAndANewVersionReplacesIt() throws Exception {
		Element place = Screens.server().places.find("5002");
		String desc = place.elementText("Desc");
		try {
			assertTrue(description(openDetail(openKtv(), 1)).startsWith("学生和上班族"));
			place.element("Desc").setText("暂停营业装修中。");
			// the same Version: the service answers 98 and the kept copy is shown
			assertTrue(description(openDetail(openKtv(), 1)).startsWith("学生和上班族"));
			place.element("Version").setText("2");
			assertEquals("暂停营业装修中。", description(openDetail(openKtv(), 1)));
		} finally {
			place.element("Desc").setText(desc);
			place.element("Version").setText("1");
		}
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ActivityDetail1 detail = openDetail(openKtv());
		click(detail, "语音介绍");
		Screens.waitFor(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
		File kept = new File(Environment.getExternalStorageDirectory(), "cdtrv/5/mp3/5001蓉歌KTV.mp3");
		assertEquals(DataSource.toDataSource(kept.getAbsolutePath()), shadowOf(detail.mediaPlayer).getDataSource());
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(kept.toPath()), 4), "US-ASCII"));
	}

	@Test
	public void thePhoneIsDialledAfterAConfirm() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		click(detail, "拨打");
		Screens.confirmDial(detail, "确定拨打电话：028-80551001?", "028-80551001");
	}

	@Test
	public void theFavouriteIsKeptWithItsType() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		click(detail, "收藏");
		Cursor saved = new FavoriteStore(detail).findFavorites("休闲活动");
		assertTrue(saved.moveToFirst());
		assertEquals("5001_5", saved.getString(saved.getColumnIndex("Id")));
		assertEquals("蓉歌KTV", saved.getString(saved.getColumnIndex("Name")));
		assertEquals(ActivityDetail1.class.getName(), saved.getString(saved.getColumnIndex("ActivityName")));
	}

	@Test
	public void nearbyNavigateAndErrorReportTakeThePlace() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		click(detail, "周边");
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("5001", near.getStringExtra("placeId"));
		assertEquals("30.6612", near.getStringExtra("lat"));
		assertEquals("104.0823", near.getStringExtra("lng"));

		click(detail, "导航");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(30.6612, map.getDoubleExtra("lat", 0), 0);
		assertEquals(104.0823, map.getDoubleExtra("lng", 0), 0);

		click(detail, "纠错");
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProblemFeedback.class.getName(), report.getComponent().getClassName());
		assertEquals("5", report.getStringExtra("type"));
		assertEquals("028-80551001", ((ItemInfo) report.getSerializableExtra("object")).getTel());
	}

	/** Taps the activities icon on the home screen and then KTV on the activities menu. */
	private ActivityMain openKtv() throws Exception {
		home.findViewById(R.id.item5).performClick();
		ActivityOne1 menu = next(home, ActivityOne1.class);
		click(menu, "KTV");
		final ActivityMain list = next(menu, ActivityMain.class);
		Screens.waitFor(() -> list.resultItems.size() > 0);
		return list;
	}

	private static ActivityDetail1 openDetail(ActivityMain list) throws Exception {
		return openDetail(list, 0);
	}

	private static ActivityDetail1 openDetail(ActivityMain list, int row) throws Exception {
		ListView rows = list.pullDownView.getListView();
		Screens.waitFor(() -> rows.getChildCount() > row);
		rows.performItemClick(rows.getChildAt(row), row, row);
		final ActivityDetail1 detail = next(list, ActivityDetail1.class);
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	private static String description(ActivityDetail1 detail) {
		return text(detail, R.id.Txt1).trim().replace("\u3000", "");
	}

	private void locatedAt(double lat, double lng) {
		// what the home screen's location listener keeps
		AppConfig fix = new AppConfig();
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		((SysApplication) home.getApplication()).setConfig(fix);
	}

	private static String names(ActivityMain list) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < list.resultItems.size(); i++)
			names.add(((HashMap) list.resultItems.get(i)).get("Name"));
		return names.toString();
	}

	/** Waits for the picker's rows and taps the one with this name. */
	private static void pick(Activity picker, View view, String name) throws Exception {
		final ListView rows = (ListView) view;
		Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((FilterOption) rows.getAdapter().getItem(i)).getName().equals(name)) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}
}
