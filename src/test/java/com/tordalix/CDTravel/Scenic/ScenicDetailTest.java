/*
 * Robolectric tests of the scenic spot detail, ScenicDetail, reached from the home screen through
 * the scenic list. openDetail taps a row of that list, and load builds the detail from the intent
 * the tap started. load then waits until the comment area has children, and every test reads the
 * screen only after that. The tests cover the shown fields and newest comment, the stored copy
 * used on a second visit, the empty states of a spot without comments, the picture gallery,
 * confirmed dialling, the audio guide with its retry after a broken download, and the links to
 * map, nearby places, video, website and favourites.
 */
package com.tordalix.CDTravel.Scenic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.video.ScenicPlayVideo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import db.FavoriteStore;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScenicDetailTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Opens the spot in list row position from the scenic list reached from the home screen, loaded. */
	public static ScenicDetail openDetail(int position) throws Exception {
		// PlaceLists.tap returns the intent the row tap started, so the detail gets exactly the
		// extras the list would give it.
		ScenicMain scenic = ScenicMainTest.openFromHome(null);
		return load(PlaceLists.tap(scenic, scenic.resultList, position));
	}

	static ScenicDetail load(Intent intent) throws Exception {
		final ScenicDetail detail = Robolectric.buildActivity(ScenicDetail.class, intent).setup().get();
		// The detail is treated as loaded once the comment area has at least one child; the tests
		// below rely on this wait before they read any field.
		Screens.waitFor(() -> detail.commentLayout.getChildCount() > 0);
		return detail;
	}

	static String text(ScenicDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSpotAndItsNewestCommentThenTheCacheWhileUnchanged() throws Exception {
		ScenicDetail detail = openDetail(0);
		// resultCode "0" marks a fresh answer from the service. The second visit below expects
		// "98" for the same spot.
		assertEquals("0", detail.resultCode);
		assertEquals("大熊猫繁育研究基地", text(detail, R.id.txtName));
		assertEquals("五星级", text(detail, R.id.room));
		assertEquals("成华区熊猫大道1375号", text(detail, R.id.txtAddr));
		assertEquals("028-80137137", text(detail, R.id.txtTel));
		assertEquals("7:30~18:00", text(detail, R.id.txtBusinessHours));
		assertEquals("55", text(detail, R.id.txtPrice));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_video).getVisibility());
		assertTrue(text(detail, R.id.Txt1).contains("大熊猫"));
		assertEquals("背包客", text(detail, R.id.grade_name));
		assertEquals("园区很大，坐观光车省力不少。", text(detail, R.id.grade_content));
		assertEquals("2", text(detail, R.id.grade_num));
		// The id R.id.room is used both for the star level text at the top and for the rating bar
		// of the comment. Searching commentLayout, not the whole screen, is what reaches the bar.
		assertEquals(4f, ((RatingBar) detail.commentLayout.findViewById(R.id.room)).getRating(), 0);

		// opened again, the service finds the stored version current and the stored spot is shown
		ScenicDetail again = load(detail.getIntent());
		assertEquals("98", again.resultCode);
		assertEquals("成华区熊猫大道1375号", text(again, R.id.txtAddr));
		assertEquals("背包客", text(again, R.id.grade_name));
	}

	@Test
	public void aSpotWithoutCommentsSaysSo() throws Exception {
		// Row 3 of the list is a spot without comments, video or price, so this one screen shows
		// all three empty states.
		ScenicDetail detail = openDetail(3);
		assertEquals("宽窄巷子", text(detail, R.id.txtName));
		assertEquals("暂无评论", text(detail, R.id.grade_content));
		assertEquals(View.GONE, detail.findViewById(R.id.lay_video).getVisibility());
		// The price row is hidden as INVISIBLE, unlike the video row, which is GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.line_Price).getVisibility());
	}

	@Test
	public void thePictureOpensTheGallery() throws Exception {
		ScenicDetail detail = openDetail(0);
		// PlaceLists.gallery returns the intent started for the given picture. The viewer built
		// from it has one page for that one picture, and the image appears only after an
		// asynchronous load.
		Intent gallery = PlaceLists.gallery(detail, "http://127.0.0.1:17788/pic/place1001b.png");
		final ImageDialog1 viewer = Robolectric.buildActivity(ImageDialog1.class, gallery).setup().get();
		assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.viewGroup)).getChildCount());
		Screens.waitFor(() -> ((ImageView) viewer.findViewById(R.id.img1)).getDrawable() != null);
	}

	@Test
	public void thePhoneIsDialledAfterAConfirm() throws Exception {
		ScenicDetail detail = openDetail(0);
		// The call alone must not start a dial intent; Screens.confirmDial then checks the
		// confirmation text and the number that is dialled.
		detail.callPhone(null);
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		Screens.confirmDial(detail, "确定拨打电话：028-80137137?", "028-80137137");
	}

	@Test
	public void theAudioGuideIsFetchedOnceAndPlays() throws Exception {
		// ShadowMediaPlayer needs media info for each data source. Giving every source a 1000 ms
		// duration and no preparation delay lets playback start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ScenicDetail detail = openDetail(0);
		detail.clickVic(null);
		Screens.waitFor(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
		// The data source check below proves that the player reads this cached file, not the
		// remote address.
		File cached = new File(Environment.getExternalStorageDirectory(), "cdtrv/1/mp3/10011.mp3");
		assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), shadowOf(detail.mediaPlayer).getDataSource());
		byte[] audio = Files.readAllBytes(cached.toPath());
		// The file starts with the RIFF header the service sent, even though its name ends in
		// .mp3, so the saved bytes are the served response itself.
		assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(audio, 4));

		// a second tap stops it
		detail.clickVic(null);
		assertFalse(detail.mediaPlayer.isPlaying());
	}

	@Test
	public void aGuideWhoseDownloadBreaksOffIsFetchedAgainOnTheNextVisit() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The guide body is 4000 zero bytes; only its length is checked later.
		final byte[] guide = new byte[4000];
		// Port 0 takes a free loopback port. The thread serves connections one after another until
		// the finally block closes the socket; accept then throws, and the caught IOException ends
		// the loop.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				for (int visit = 0;; visit++) {
					try (Socket socket = server.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						// Reads and drops the request headers up to the blank line before
						// answering.
						while (!request.readLine().isEmpty())
							;
						OutputStream out = socket.getOutputStream();
						// the first download breaks off after 100 bytes
						if (visit == 0) {
							// The first answer announces a chunk of 0x64 = 100 bytes and sends
							// those 100 bytes. It then closes without the closing zero-length
							// chunk, so the client sees a body that ends early.
							out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n".getBytes());
							out.write(guide, 0, 100);
						} else {
							// Every later visit gets all 4000 bytes with a Content-Length header.
							out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + guide.length + "\r\n\r\n").getBytes());
							out.write(guide);
						}
					}
				}
			} catch (IOException closed) {
			}
		}).start();
		Element place = Screens.server().places.find("1001");
		String audio = place.elementText("AudioUrl");
		// Points the spot's AudioUrl at this socket; the finally block restores the old value so
		// other tests keep the normal guide.
		place.element("AudioUrl").setText("http://127.0.0.1:" + server.getLocalPort() + "/1001.wav");
		File cached = new File(Environment.getExternalStorageDirectory(), "cdtrv/1/mp3/10011.mp3");
		try {
			ScenicDetail detail = openDetail(0);
			detail.clickVic(null);
			// The first try ends with a log under the "MP3_Player" tag, and no file may be left
			// under the cache name after the broken download.
			Screens.waitFor(() -> !ShadowLog.getLogsForTag("MP3_Player").isEmpty());
			assertFalse(cached.exists());

			// A new visit asks the server again, now for visit 1. The full 4000 bytes on disk show
			// the second download completed and was kept.
			final ScenicDetail again = openDetail(0);
			again.clickVic(null);
			Screens.waitFor(() -> again.mediaPlayer != null && again.mediaPlayer.isPlaying());
			assertEquals(guide.length, cached.length());
		} finally {
			place.element("AudioUrl").setText(audio);
			server.close();
		}
	}

	@Test
	public void theLinksOpenMapNearbyVideoWebsiteAndFavourites() throws Exception {
		ScenicDetail detail = openDetail(0);
		detail.clickNva(null);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocation.class.getName(), map.getComponent().getClassName());
		// The map receives the spot's coordinates as double extras, compared to within 1e-9.
		assertEquals(30.7352, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(104.1455, map.getDoubleExtra("lng", 0), 1e-9);

		detail.btnNear(null);
		Intent near = shadowOf(detail).getNextStartedActivity();
		assertEquals(NearPlaceMain.class.getName(), near.getComponent().getClassName());
		assertEquals("1001", near.getStringExtra("placeId"));

		detail.playVideo((View) null);
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScenicPlayVideo.class.getName(), video.getComponent().getClassName());
		assertEquals("1001", video.getStringExtra("scenicId"));

		detail.openNet(null);
		// The website link starts an intent whose data is the spot's web address.
		assertEquals("http://www.spot1001.example", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.clickFav(null);
		// A favourite is stored under the "景区信息" category with the spot id, the activity class
		// that reopens it and the spot's name. The cursor and the store are closed afterwards.
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		FavoriteStore favorites = new FavoriteStore(detail);
		Cursor row = favorites.findFavorites("景区信息");
		assertTrue(row.moveToFirst());
		assertEquals("1001", row.getString(row.getColumnIndex("Id")));
		assertEquals(ScenicDetail.class.getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals("大熊猫繁育研究基地", row.getString(row.getColumnIndex("Name")));
		row.close();
		favorites.close();
	}
}
