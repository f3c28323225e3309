/*
 * Tests the video screens. ScenicPlayVideo loads a spot's channels, plays the first one and
 * switches to a picked one, and closes with a toast when the spot has none. PlayVideo plays a file
 * address in a VideoView, closing when playback ends or fails, and hands an HTML page address to
 * MyWebView instead. Playback state is awaited through Screens.waitFor, because the player and the
 * loading dialog change asynchronously.
 */
package com.tordalix.CDTravel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.lifecycle.StreamState;

/** A scenic spot's video channels (ScenicPlayVideo) and the plain video player with its web page fallback. */
@RunWith(RobolectricTestRunner.class)
public class ScenicPlayVideoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** The channel row's name as shown, and its colour. */
	private static TextView channel(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so the text and colour read here
		// reflect the adapter's current state.
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt1);
	}

	/** As the scenic video list and the spot's page open it. */
	private static ScenicPlayVideo open(String id, String name) {
		Intent intent = new Intent().putExtra("scenicId", id).putExtra("name", name);
		return Robolectric.buildActivity(ScenicPlayVideo.class, intent).setup().get();
	}

	@Test
	public void listsASpotsChannelsPlaysTheFirstAndSwitchesToAPickedOne() throws Exception {
		final ScenicPlayVideo video = open("1001", "大熊猫繁育研究基地");
		// Playing is awaited by the first player reaching DISPLAY; the loading dialog closes only
		// afterwards, and the second wait checks that.
		Screens.waitFor(() -> video.players[0].getState() == StreamState.DISPLAY);
		assertEquals(2, video.listView.getAdapter().getCount());
		assertEquals("熊猫月亮产房", channel(video.listView, 0).getText().toString());
		assertEquals("熊猫幼年园", channel(video.listView, 1).getText().toString());
		assertEquals("rtsp://127.0.0.1:554/realplay/2001/main", video.playUrl);
		Screens.waitFor(() -> !video.playDialog.isShowing());

		// Picking row 1 marks it red at once, while the URL switch and the player restart happen
		// later; both are awaited together.
		shadowOf(video.listView).performItemClick(1);
		assertEquals(Color.RED, channel(video.listView, 1).getCurrentTextColor());
		Screens.waitFor(() -> "rtsp://127.0.0.1:554/realplay/2002/main".equals(video.playUrl)
				&& video.players[0].getState() == StreamState.DISPLAY);
		Screens.waitFor(() -> !video.playDialog.isShowing());
	}

	@Test
	public void aSpotWithoutChannelsIsClosed() throws Exception {
		// A spot with no channels finishes the activity and shows the maintenance toast.
		final ScenicPlayVideo video = open("1003", "杜甫草堂");
		Screens.waitFor(() -> video.isFinishing());
		assertEquals("摄像头临时维护中，请查看其他摄像头", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsAVideoFileAndClosesWhenItEndsOrFails() throws Exception {
		Intent intent = new Intent().putExtra("videoUrl", "http://127.0.0.1:17788/video/hall1.mp4");
		PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
		ShadowVideoView view = shadowOf((VideoView) play.findViewById(R.id.videoView));
		assertEquals("http://127.0.0.1:17788/video/hall1.mp4", view.getVideoURIString());
		// The VideoView shadow plays nothing, so the test calls the registered listeners itself.
		// onPrepared hides the loading dialog, and onCompletion finishes the screen.
		view.getOnPreparedListener().onPrepared(null);
		assertTrue(!play.loadingDialog.isShowing());
		view.getOnCompletionListener().onCompletion(null);
		assertTrue(play.isFinishing());

		// A second instance is needed for the error path, because the first one is already
		// finishing.
		PlayVideo broken = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
		shadowOf((VideoView) broken.findViewById(R.id.videoView)).getOnErrorListener().onError(null, 1, 0);
		assertEquals("无法打开路况视频", ShadowToast.getTextOfLatestToast());
		assertTrue(broken.isFinishing());
	}

	@Test
	public void aPageAddressOpensInTheWebView() throws Exception {
		Intent intent = new Intent().putExtra("videoUrl", "http://127.0.0.1:17788/video/hall1.html");
		PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
		// A page address is not played: PlayVideo finishes during setup and starts MyWebView with
		// the same address.
		assertTrue(play.isFinishing());
		Intent page = shadowOf(play).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());

		MyWebView web = Robolectric.buildActivity(MyWebView.class, page).setup().get();
		assertEquals("http://127.0.0.1:17788/video/hall1.html",
				shadowOf((WebView) web.findViewById(R.id.WebView1)).getLastLoadedUrl());
	}
}
