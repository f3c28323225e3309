/*
 * Robolectric tests for three screens: the traffic menu, the paged and searchable traffic list,
 * and the video player with its StreamState changes. open() builds a screen from an intent flagged
 * NEW_TASK. rows() reads the text that each data row of a list shows. search() presses the button
 * next to the search box. The list tests wait on the row count because pages and search results
 * arrive from the server asynchronously. The player tests follow players[0] from INIT to DISPLAY
 * and back to INIT, both through the lifecycle and through a stream header that cannot be opened.
 */
package com.tordalix.CDTravel.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.lifecycle.StreamState;

/** The traffic menu (TrafficOne), the traffic list (TrafficMain) and a camera's video (TrafficPlayVideo). */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	/**
	 * The shared server must be up before any screen here asks for traffic data or a stream.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** The texts the list's rows show in view id. */
	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter's count includes footer views such as the "load more" row, so subtracting
		// getFooterViewsCount leaves only data rows. A null adapter gives an empty list. getView
		// is called with a null convertView, so each row is inflated afresh.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** Presses the search button beside the search box. */
	private static void search(TrafficMain main) {
		((ViewGroup) main.findViewById(R.id.ET_1).getParent()).getChildAt(1).performClick();
	}

	/** The screen the home icon opens (CommonUtils.startActivityInNewTask). */
	private static <T> T open(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The raw Class cast lets an unbounded T be passed to buildActivity; the unchecked cast
		// back to T holds because the class built is screen itself.
		return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
	}

	@Test
	public void trafficMenuOpensItsLinksAndTheCameraMap() {
		TrafficOne one = open(TrafficOne.class);
		// The menu hides lineBtn and lists five entries. Clicking entry 1 opens the camera map,
		// and clicking entry 0 sends an ACTION_VIEW intent for the bus-info page.
		assertEquals(View.GONE, one.findViewById(R.id.lineBtn).getVisibility());
		List<String> entries = rows(one.listView, R.id.txt_msg);
		assertEquals(5, entries.size());
		assertTrue(entries.get(1).startsWith("交通路况"));

		shadowOf(one.listView).performItemClick(1);
		assertEquals(TrafficMainForMap.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
		shadowOf(one.listView).performItemClick(0);
		Intent link = shadowOf(one).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.bus-info.example/ADSB/Index.aspx", link.getDataString());
	}

	@Test
	public void trafficListPagesSearchesAndPlaysARowsVideo() throws Exception {
		final TrafficMain main = open(TrafficMain.class);
		// The first page has ten rows. Clicking the footer appends a page of three more, which
		// makes 13, so the last row is at index 12.
		Screens.waitFor(() -> rows(main.listView, R.id.txt1).size() == 10);
		assertEquals("天府广场", rows(main.listView, R.id.txt1).get(0));

		// the list's footer loads the next page, which is added below the first
		shadowOf(main.listView).getFooterViews().get(0).performClick();
		Screens.waitFor(() -> rows(main.listView, R.id.txt1).size() == 13);
		assertEquals("绕城高速新都段", rows(main.listView, R.id.txt1).get(12));

		((EditText) main.findViewById(R.id.ET_1)).setText("高速");
		search(main);
		Screens.waitFor(() -> rows(main.listView, R.id.txt1).size() == 5);
		assertEquals("成温邛高速入口", rows(main.listView, R.id.txt1).get(0));

		shadowOf(main.listView).performItemClick(1);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(TrafficPlayVideo.class.getName(), play.getComponent().getClassName());
		// The player's "title" extra is the name of the clicked row.
		assertEquals("机场高速收费站", play.getStringExtra("title"));

		ActivityController<TrafficPlayVideo> controller = Robolectric.buildActivity(TrafficPlayVideo.class, play).setup();
		final TrafficPlayVideo video = controller.get();
		assertEquals("机场高速收费站", ((TextView) video.findViewById(R.id.txtTitle)).getText().toString());
		// The loading dialog is the latest dialog shown while the player screen is set up.
		final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the camera's first frame on screen closes the loading dialog
		Screens.waitFor(() -> shadowOf(loading).hasBeenDismissed());
		assertEquals(StreamState.DISPLAY, video.players[0].getState());

		// Pausing, stopping and destroying the screen returns players[0] to INIT, but only
		// asynchronously, so the test waits for it.
		controller.pause().stop().destroy();
		Screens.waitFor(() -> video.players[0].getState() == StreamState.INIT);
	}

	@Test
	public void aSearchWithoutMatchesShowsTheServersAnswer() throws Exception {
		final TrafficMain main = open(TrafficMain.class);
		Screens.waitFor(() -> rows(main.listView, R.id.txt1).size() == 10);
		((EditText) main.findViewById(R.id.ET_1)).setText("地铁");
		search(main);
		// A search with no matches shows the server's message in an alert and leaves the list with
		// no data rows.
		assertEquals("没有找到相关的路况信息", Screens.alertMessage());
		assertEquals(0, rows(main.listView, R.id.txt1).size());
	}

	@Test
	public void aStreamThatCannotStartOrOpenIsStopped() throws Exception {
		Intent intent = new Intent().putExtra("title", "天府广场").putExtra("url", "http://127.0.0.1:17788/realplay/101");
		final TrafficPlayVideo video = Robolectric.buildActivity(TrafficPlayVideo.class, intent).setup().get();
		final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the device takes rtsp addresses only: the start fails and the loading dialog closes
		Screens.waitFor(() -> shadowOf(loading).hasBeenDismissed());
		// A failed start leaves the player in INIT and the activity open, so the user stays on the
		// screen.
		assertEquals(StreamState.INIT, video.players[0].getState());
		assertFalse(video.isFinishing());

		Intent good = new Intent().putExtra("title", "天府广场").putExtra("url", "rtsp://127.0.0.1:554/realplay/101/main");
		final TrafficPlayVideo second = Robolectric.buildActivity(TrafficPlayVideo.class, good).setup().get();
		Screens.waitFor(() -> second.players[0].getState() == StreamState.DISPLAY);
		// a stream header the player cannot open stops the stream
		second.onPair(10001, 0);
		Screens.waitFor(() -> second.players[0].getState() == StreamState.INIT);
		// This stop raises no alert.
		assertNull(Screens.alert());
	}
}
