/*
 * Walks the activities section: the home icon, then KTV on the activities menu, then the list,
 * then a place's detail. The detail is fed by the test server's data. Before each test, openHome()
 * reaches the home screen through the launcher. openKtv() and openDetail() wait for the background
 * loads before they return, and the tests check list contents, nearby filtering, the area picker,
 * detail text, the cache-versus-version behaviour, the audio guide, dialling, favourites and the
 * intents the detail sends on.
 */
package com.tordalix.CDTravel.activity;

import static com.tordalix.CDTravel.Screens.click;
import static com.tordalix.CDTravel.Screens.next;
import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.PlaceLists;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import model.AppConfig;
import model.ItemInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	/**
	 * Set afresh before each test, so every test starts from its own home screen.
	 */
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
		// The list initially holds all three KTV places, in the order the service returns them.
		assertEquals("[蓉歌KTV, 欢唱时光KTV, 金曲汇KTV]", names(list));

		((EditText) list.findViewById(R.id.ET_1)).setText("欢唱");
		click(list, "查询");
		// The search runs in the background, so the test waits for the result set to shrink to
		// one.
		Screens.waitFor(() -> list.resultItems.size() == 1);
		assertEquals("欢唱时光KTV", ((HashMap) list.resultItems.get(0)).get("Name"));
	}

	@Test
	public void nearMeKeepsThePlacesWithin5KmNearestFirst() throws Exception {
		// The fix is put straight into the application's config, which is where the list reads its
		// position, so no location provider is needed.
		locatedAt(30.6575, 104.0810);
		final ActivityMain list = openKtv();
		click(list, "附近");
		// From this fix, only two of the three places lie within range.
		Screens.waitFor(() -> list.resultItems.size() == 2);
		assertEquals("[蓉歌KTV, 欢唱时光KTV]", names(list));
		ListView rows = list.pullDownView.getListView();
		// Row views are laid out after the data arrives, so the test waits for a child before
		// reading its distance.
		Screens.waitFor(() -> rows.getChildCount() > 0);
		assertEquals("430m", text(rows.getChildAt(0), R.id.txtDistance));
	}

	@Test
	public void theAreaPickerNarrowsTheList() throws Exception {
		final ActivityMain list = openKtv();
		PlaceLists.pick(list, list.resultItems, R.id.btn2, "武侯区");
		Screens.waitFor(() -> list.resultItems.size() == 1);
		assertEquals("欢唱时光KTV", ((HashMap) list.resultItems.get(0)).get("Name"));
	}

	@Test
	public void aRowOpensItsDetailWithPicturesAndAddress() throws Exception {
		final ActivityDetail1 detail = openDetail(openKtv());
		assertEquals("　　春熙路商圈的量贩式KTV,包间从小包到派对大包,曲库每周更新。", text(detail, R.id.Txt1));
		assertEquals("锦江区红星路三段1号", text(detail, R.id.txtAddr));
		assertEquals("22:00~次日2:00", text(detail, R.id.txtBusinessHours));
		assertEquals("暂无评论", text(detail.commentLayout, R.id.grade_content));

		// The detail's gallery must show the picture for place 5001 from the local test server.
		PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place5001.png");
	}

	@Test
	public void anUnchangedPlaceIsShownFromTheCacheAndANewVersionReplacesIt() throws Exception {
		// The test server's own data element for place 5002 is edited in place, and the finally
		// block restores its description and Version so later tests see the original.
		Element place = Screens.server().places.find("5002");
		String desc = place.elementText("Desc");
		try {
			assertTrue(description(openDetail(openKtv(), 1)).startsWith("学生和上班族"));
			place.element("Desc").setText("暂停营业装修中。");
			// the same Version: the service answers 98 and the kept copy is shown
			assertTrue(description(openDetail(openKtv(), 1)).startsWith("学生和上班族"));
			// Raising Version makes the detail load the new copy and show the changed description.
			place.element("Version").setText("2");
			assertEquals("暂停营业装修中。", description(openDetail(openKtv(), 1)));
		} finally {
			place.element("Desc").setText(desc);
			place.element("Version").setText("1");
		}
	}

	@Test
	public void theAudioGuideIsFetchedAndPlays() throws Exception {
		// Every media source is given a 1000 ms duration and no preparation delay, so the player
		// can start without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ActivityDetail1 detail = openDetail(openKtv());
		click(detail, "语音介绍");
		Screens.waitFor(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
		// The downloaded file is kept under cdtrv, then the type 5, then mp3, in a file named from
		// the place's id and name.
		File kept = new File(Environment.getExternalStorageDirectory(), "cdtrv/5/mp3/5001蓉歌KTV.mp3");
		assertEquals(DataSource.toDataSource(kept.getAbsolutePath()), shadowOf(detail.mediaPlayer).getDataSource());
		// The saved file must begin with the RIFF signature, so real bytes were written, not an
		// empty file.
		assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(kept.toPath()), 4), "US-ASCII"));
	}

	@Test
	public void thePhoneIsDialledAfterAConfirm() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		PlaceLists.dial(detail, "028-80551001");
	}

	@Test
	public void theFavouriteIsKeptWithItsType() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		// The favourite's key joins the place id with type 5, the same type the report intent
		// carries.
		PlaceLists.favourite(detail, "休闲活动", "5001_5", "蓉歌KTV");
	}

	@Test
	public void nearbyNavigateAndErrorReportTakeThePlace() throws Exception {
		ActivityDetail1 detail = openDetail(openKtv());
		// The nearby screen receives the place id and coordinates as strings, while the map below
		// receives them as doubles.
		Intent near = PlaceLists.opens(detail, "周边", NearPlaceMain.class);
		assertEquals("5001", near.getStringExtra("placeId"));
		assertEquals("30.6612", near.getStringExtra("lat"));
		assertEquals("104.0823", near.getStringExtra("lng"));

		Intent map = PlaceLists.opens(detail, "导航", MyLocation.class);
		assertEquals(30.6612, map.getDoubleExtra("lat", 0), 0);
		assertEquals(104.0823, map.getDoubleExtra("lng", 0), 0);

		Intent report = PlaceLists.opens(detail, "纠错", ProblemFeedback.class);
		assertEquals("5", report.getStringExtra("type"));
		// The report screen gets the whole place as an ItemInfo, including its phone number.
		assertEquals("028-80551001", ((ItemInfo) report.getSerializableExtra("object")).getTel());
	}

	/** Taps the activities icon on the home screen and then KTV on the activities menu. */
	private ActivityMain openKtv() throws Exception {
		// item5 is the activities icon on the home screen.
		home.findViewById(R.id.item5).performClick();
		ActivityOne1 menu = next(home, ActivityOne1.class);
		click(menu, "KTV");
		final ActivityMain list = next(menu, ActivityMain.class);
		// The list loads in the background, so it is returned only once results have arrived.
		Screens.waitFor(() -> list.resultItems.size() > 0);
		return list;
	}

	private static ActivityDetail1 openDetail(ActivityMain list) throws Exception {
		return openDetail(list, 0);
	}

	private static ActivityDetail1 openDetail(ActivityMain list, int row) throws Exception {
		ListView rows = list.pullDownView.getListView();
		// The row views are created by layout, so the test waits until the wanted row exists
		// before clicking it.
		Screens.waitFor(() -> rows.getChildCount() > row);
		rows.performItemClick(rows.getChildAt(row), row, row);
		final ActivityDetail1 detail = next(list, ActivityDetail1.class);
		// The comment block is filled once the detail has loaded, so it serves as the sign that
		// the page is ready.
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	private static String description(ActivityDetail1 detail) {
		// Removes the full-width spaces used to indent the description, so it can be compared as
		// plain text.
		return text(detail, R.id.Txt1).trim().replace("\u3000", "");
	}

	private void locatedAt(double lat, double lng) {
		// what the home screen's location listener keeps
		AppConfig fix = new AppConfig();
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		((SysApplication) home.getApplication()).setConfig(fix);
	}

	/**
	 * The names are collected in list order, and toString gives the "[a, b]" form the tests
	 * compare against.
	 */
	private static String names(ActivityMain list) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < list.resultItems.size(); i++)
			names.add(((HashMap) list.resultItems.get(i)).get("Name"));
		return names.toString();
	}
}
