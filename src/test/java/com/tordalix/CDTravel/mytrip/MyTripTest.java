/*
 * Robolectric tests of the trip screens for a logged-in member, against the server reached through
 * Screens.server(). logIn loads the server config and signs in with a fixed mobile, and logOut
 * clears the login after each test so the next one starts logged out. Helpers find a row by trip
 * name by polling the adapter, and find a trip's index in main.trips. They also save or delete
 * trips with direct SOAP calls (SetTrack, DeleteTrack) and check the server's stored trips through
 * tripsOf. Tests that add trips remove them in finally, so the fixed trip "周末成都两日游" and the page
 * count hold for the other tests.
 */
package com.tordalix.CDTravel.mytrip;

import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.triphelp.MemberSendToOthers;

import java.util.HashMap;

import net2.TravelSoapClient;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTripTest {

	SysApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void prepare() {
		// Read fresh for each test, so logOut acts on the app the test used.
		app = (SysApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void logOut() {
		// Without this, theLoginHelpComesFirst would depend on which test ran before it.
		app.setLoggedIn(false);
	}

	private void logIn() throws Exception {
		// The server config is loaded before Screens.logIn, which gets the same "value"="1" Intent
		// that the trip screen sends to the login dialog.
		CommonUtils.loadServerConfig(app);
		Screens.logIn(new Intent().putExtra("value", "1"), "13800000000", "123456");
	}

	/** The row the list shows for the trip with this name (loading first), or null. */
	private static View row(final MyTripMain main, final String name) throws Exception {
		// One-element array so the lambda can hand the row back.
		final View[] found = new View[1];
		Screens.waitFor(() -> {
			// Cleared on each poll so a row from an earlier pass does not count. If names repeat,
			// the last matching row wins.
			found[0] = null;
			// A null adapter means the list has not loaded, so the poll keeps going.
			for (int i = 0; main.tripAdapter != null && i < main.tripAdapter.getCount(); i++) {
				View row = main.tripAdapter.getView(i, null, main.tripListView);
				if (text(row, R.id.txt1).equals(name))
					found[0] = row;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Returns -1 when no trip has that name; the tests use the index as the click position.
	 */
	private static int position(MyTripMain main, String name) {
		for (int i = 0; i < main.trips.size(); i++) {
			if (((model.CollectionPointInfo) main.trips.get(i)).getTrace().getName().equals(name))
				return i;
		}
		return -1;
	}

	@Test
	public void theLoginHelpComesFirst() {
		// With no login, the first activity started is the login dialog.
		MyTripMain main = Robolectric.buildActivity(MyTripMain.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DialogLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("value"));
	}

	@Test
	public void theOrganiserSeesTheStopsAndTheMembers() throws Exception {
		logIn();
		MyTripMain main = Robolectric.buildActivity(MyTripMain.class).setup().get();
		View row = row(main, "周末成都两日游");
		assertEquals("团长:游客小张", text(row, R.id.txt2));
		assertEquals("2030/05/01", text(row, R.id.txt3));

		main.tripListView.performItemClick(null, position(main, "周末成都两日游"), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyTripDetail.class.getName(), open.getComponent().getClassName());
		final MyTripDetail detail = Robolectric.buildActivity(MyTripDetail.class, open).setup().get();
		LinearLayout days = (LinearLayout) detail.findViewById(R.id.lineTime);
		// Child 0 is the day 1 header, children 1 and 2 are its stops, and child 3 is the day 2
		// header.
		assertEquals("第1天", text(days.getChildAt(0), R.id.txt0));
		assertEquals("大熊猫繁育研究基地", text(days.getChildAt(1), R.id.txt1));
		assertEquals("09:00", text(days.getChildAt(1), R.id.txt2));
		assertEquals("第2天", text(days.getChildAt(3), R.id.txt0));
		assertEquals("武侯祠", text(days.getChildAt(4), R.id.txt1));
		// Place 1001 is a scenic spot, so its view button opens ScenicDetail.
		days.getChildAt(1).findViewById(R.id.btn_view).performClick();
		Intent stop = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScenicDetail.class.getName(), stop.getComponent().getClassName());
		assertEquals("1001", ((HashMap) stop.getSerializableExtra("map")).get("Id"));

		final LinearLayout members = (LinearLayout) detail.findViewById(R.id.listView);
		// Row 0 is the organiser, row 1 a member who has joined, and row 2 an invited member not
		// yet confirmed.
		assertEquals("王小明", text(members.getChildAt(1), R.id.Txt2));
		assertEquals("已加入", text(members.getChildAt(1), R.id.status));
		assertEquals("待确认", text(members.getChildAt(2), R.id.status));
		members.getChildAt(1).findViewById(R.id.btn_call).performClick();
		// Checks the confirm text that shows the number and that confirming dials that number.
		Screens.confirmDial(detail, "确定拨打电话号码：13900000001?", "13900000001");

		// the server keeps the organiser; the invited member goes
		final int count = members.getChildCount();
		members.getChildAt(0).findViewById(R.id.del).performClick();
		members.getChildAt(2).findViewById(R.id.del).performClick();
		Screens.waitFor(() -> members.getChildCount() == count - 1);
		assertEquals("游客小张", text(members.getChildAt(0), R.id.Txt2));
		assertEquals("王小明", text(members.getChildAt(1), R.id.Txt2));
		for (int i = 0; i < members.getChildCount(); i++)
			assertNotEquals("李小红", text(members.getChildAt(i), R.id.Txt2));
	}

	@Test
	public void aTripIsDeleted() throws Exception {
		logIn();
		ActivityController<MyTripMain> screen = Robolectric.buildActivity(MyTripMain.class).setup();
		MyTripMain main = screen.get();
		row(main, "周末成都两日游");
		// Only needs the raw response to contain <Code>0</Code>.
		assertTrue(setTrack(main, "待删除的行程").contains("<Code>0</Code>"));
		// coming back to the list reloads it
		screen.pause().resume();

		// Uses the row's remove button, not a direct service call.
		row(main, "待删除的行程").findViewById(R.id.remove).performClick();
		Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, position(main, "待删除的行程"));
		String userId = app.getUserSession(main).getUserId();
		// Checks the server's stored trips as well as the screen.
		for (Element trip : Screens.server().trips.tripsOf(userId))
			assertNotEquals("待删除的行程", trip.elementText("Name"));
	}

	private static String setTrack(MyTripMain main, String name) throws Exception {
		// A trip with no stops.
		return setTrack(main, name, "");
	}

	/** Saves a trip as the planner does, with its stops (TrackcontentData rows) in the planner's order. */
	private static String setTrack(MyTripMain main, String name, String stops) throws Exception {
		HashMap params = new HashMap();
		params.put("Mobile", "13800000000");
		// The name is put into the XML unescaped, so test names must avoid XML special characters.
		params.put("XmlData", "<Data><Trackline><TrackName>" + name + "</TrackName><TrackType>3</TrackType><TrackComment></TrackComment>"
				+ "<StartUtc>2030/07/01 08:00:00</StartUtc></Trackline><Trackcontent>" + stops + "</Trackcontent><TracklineUser /></Data>");
		return TravelSoapClient.callService(main, "SetTrack", params);
	}

	/** A stop as TripHelp3 writes it: the place, its day and its place in the planner's list. */
	private static String stop(String placeId, int day, int orderBy) {
		// SeqNo holds the day and OrderBy the position in the planner's list.
		return "<TrackcontentData><PlaceId>" + placeId + "</PlaceId><PlaceType>1</PlaceType><Comment></Comment><BeginTime>09:00</BeginTime>"
				+ "<EndTime>10:00</EndTime><SeqNo>" + day + "</SeqNo><OrderBy>" + orderBy + "</OrderBy></TrackcontentData>";
	}

	private void deleteTrack(MyTripMain main, String prefix) throws Exception {
		// Deletes every trip of the user whose name starts with prefix, one DeleteTrack call each.
		for (Element trip : Screens.server().trips.tripsOf(app.getUserSession(main).getUserId())) {
			if (trip.elementText("Name").startsWith(prefix)) {
				HashMap params = new HashMap();
				params.put("UserId", app.getUserSession(main).getUserId());
				params.put("TrakId", trip.elementText("Id"));
				TravelSoapClient.callService(main, "DeleteTrack", params);
			}
		}
	}

	@Test
	public void aSavedTripShowsItsStopsDayByDay() throws Exception {
		logIn();
		ActivityController<MyTripMain> screen = Robolectric.buildActivity(MyTripMain.class).setup();
		MyTripMain main = screen.get();
		row(main, "周末成都两日游");
		// Stops are given out of day order: day 2 (1002, order 1), day 3 (1004, order 2), then day
		// 1 as 3001 (order 3) and 1001 (order 4). The expected screen groups them by day and keeps
		// OrderBy within a day, so 3001 comes before 1001.
		setTrack(main, "三日游", stop("1002", 2, 1) + stop("1004", 3, 2) + stop("3001", 1, 3) + stop("1001", 1, 4));
		try {
			// Pausing and resuming reloads the list so the new trip shows.
			screen.pause().resume();
			row(main, "三日游");
			main.tripListView.performItemClick(null, position(main, "三日游"), 0);
			MyTripDetail detail = Robolectric.buildActivity(MyTripDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
			LinearLayout days = (LinearLayout) detail.findViewById(R.id.lineTime);
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < days.getChildCount(); i++) {
				View day = days.getChildAt(i).findViewById(R.id.txt0);
				// Day header rows have txt0 and stop rows do not, so stop rows are read from txt1.
				shown.append(day != null ? text(days.getChildAt(i), R.id.txt0) : text(days.getChildAt(i), R.id.txt1)).append(";");
			}
			assertEquals("第1天;陈记麻婆豆腐;大熊猫繁育研究基地;第2天;武侯祠;第3天;宽窄巷子;", shown.toString());
		} finally {
			// Removes the trip even if an assertion failed, leaving the user's list as it was.
			deleteTrack(main, "三日游");
		}
	}

	@Test
	public void moreAddsTheNextPage() throws Exception {
		logIn();
		ActivityController<MyTripMain> screen = Robolectric.buildActivity(MyTripMain.class).setup();
		final MyTripMain main = screen.get();
		row(main, "周末成都两日游");
		// Ten more trips make the user have more than the first page of 10, so the more button
		// appears.
		for (int i = 0; i < 10; i++)
			setTrack(main, "翻页行程" + i);
		try {
			screen.pause().resume();
			Screens.waitFor(() -> main.trips.size() == 10 && main.moreButton.getVisibility() == View.VISIBLE);
			// The server's count is the total the list should reach after more.
			final int total = Screens.server().trips.tripsOf(app.getUserSession(main).getUserId()).size();
			main.clickMore(null);
			// clickMore adds the next page to trips rather than replacing it.
			Screens.waitFor(() -> main.trips.size() == total);
			assertEquals("周末成都两日游", ((model.CollectionPointInfo) main.trips.get(0)).getTrace().getName());
			// The fixed trip comes first and the last one saved, 翻页行程9, comes last.
			assertEquals("翻页行程9", ((model.CollectionPointInfo) main.trips.get(total - 1)).getTrace().getName());
		} finally {
			deleteTrack(main, "翻页行程");
		}
	}

	@Test
	public void anInvitationIsJoined() throws Exception {
		logIn();
		final MyTripMain main = Robolectric.buildActivity(MyTripMain.class).setup().get();
		row(main, "周末成都两日游");
		// Switches the list to invitations, where the organiser is the inviting member.
		main.clickJoinList(null);
		assertEquals("团长:王小明", text(row(main, "宽窄巷子美食游"), R.id.txt2));

		main.tripListView.performItemClick(null, position(main, "宽窄巷子美食游"), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyTripDetail1.class.getName(), open.getComponent().getClassName());
		// Opening a current invitation shows no expired-trip toast.
		assertNotEquals("此行程已过期", ShadowToast.getTextOfLatestToast());
		MyTripDetail1 invitation = Robolectric.buildActivity(MyTripDetail1.class, open).setup().get();
		LinearLayout days = (LinearLayout) invitation.findViewById(R.id.lineTime);
		assertEquals("宽窄巷子", text(days.getChildAt(1), R.id.txt1));
		invitation.findViewById(R.id.btnAccJoin).performClick();
		assertEquals("操作成功", Screens.alertMessage());

		// Back on the member's own trips, the joined trip now appears.
		main.clickMyTripList(null);
		assertEquals("团长:王小明", text(row(main, "宽窄巷子美食游"), R.id.txt2));
	}

	@Test
	public void membersAreInvitedAndTexted() throws Exception {
		logIn();
		MyTripMain main = Robolectric.buildActivity(MyTripMain.class).setup().get();
		row(main, "周末成都两日游");
		main.tripListView.performItemClick(null, position(main, "周末成都两日游"), 0);
		MyTripDetail detail = Robolectric.buildActivity(MyTripDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.btnAddJoin).performClick();
		Intent invite = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddJoinActivity.class.getName(), invite.getComponent().getClassName());

		AddJoinActivity join = Robolectric.buildActivity(AddJoinActivity.class, invite).setup().get();
		((EditText) join.findViewById(R.id.ET_2)).setText("13900000005");
		((EditText) join.findViewById(R.id.ET_3)).setText("zhao@example.com");
		// Adds an invitee with mobile and email, to be saved by addTrv.
		join.addUser(null);
		((EditText) join.findViewById(R.id.ET_2)).setText("13900000006");
		join.sendMsg(null);
		// The main looper is idled after the alert's neutral button so the SMS activity start it
		// posts has run.
		Screens.alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(join).getNextStartedActivity();
		// The message goes to an smsto: URI with the number typed last.
		assertEquals("smsto:13900000006", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("周末成都两日游"));

		join.addTrv(null);
		// Waits for the alert whose message starts with "加入行程成功".
		Screens.waitFor(() -> Screens.alert() != null && shadowOf(Screens.alert()).getMessage().toString().startsWith("加入行程成功"));
		String userId = app.getUserSession(join).getUserId();
		String mobiles = "";
		for (Element trip : Screens.server().trips.tripsOf(userId)) {
			if (trip.elementText("Name").equals("周末成都两日游"))
				mobiles = trip.element("Team").asXML();
		}
		// The server stores the invitee in the trip's Team with UserName set to the mobile and the
		// email typed.
		assertTrue(mobiles.contains("<Mobile>13900000005</Mobile><UserName>13900000005</UserName><Email>zhao@example.com</Email>"));

		// The neutral button of the success alert leads on to MemberSendToOthers.
		Screens.alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent send = shadowOf(join).getNextStartedActivity();
		assertEquals(MemberSendToOthers.class.getName(), send.getComponent().getClassName());
	}
}
