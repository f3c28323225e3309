/*
 * Drives the trip-planning screens under Robolectric. It covers the suggested-route list with
 * paging and filters, a stored route opened day by day, stops added, edited, removed and
 * reordered, and a trip saved with invitees who then get an SMS. No screen hands control to the
 * next by itself here: each test reads the intent an activity started through
 * shadowOf(...).getNextStartedActivity(), builds the next activity from it when it must act, and
 * returns that activity's result with receiveResult. prepare seeds trip types and subjects before
 * every test, and logOut clears the login after it. Because of this, tests do not depend on the
 * order they run in.
 */
package com.tordalix.CDTravel.triphelp;

import static com.tordalix.CDTravel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.model.TraceInfo;
import db.TraceTable;

import java.util.HashMap;
import java.util.List;

import model.FilterOption;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripPlannerTest {

	/**
	 * Set in prepare from RuntimeEnvironment and used by logIn, logOut and the saving test, which
	 * reads the session's user id from it.
	 */
	SysApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Called once before any test of the class; the saving test later reads the trips recorded
		// on the object Screens.server() returns.
		Screens.server();
	}

	@Before
	public void prepare() {
		// The cast requires the test application to be a SysApplication; otherwise every test
		// fails in prepare.
		app = (SysApplication) RuntimeEnvironment.getApplication();
		// the trip types and subjects the start copies into config.db
		Screens.parameters(new String[][] { { "TrackType", "自驾游", "1" }, { "TrackType", "公交游", "2" }, { "TrackSubject", "休闲度假", "1" },
				{ "TrackSubject", "历史文化", "3" } });
	}

	@After
	public void logOut() {
		// Without this reset a login made by theTripIsSavedWithItsInviteesWhoGetAnSms would carry
		// into savingATripAsksForTheLoginFirst, and TripHelp3 would not redirect.
		app.setLoggedIn(false);
	}

	private void logIn() throws Exception {
		// Server config is loaded before the login so the login step has it.
		CommonUtils.loadServerConfig(app);
		// The "value" extra "0" matches what TripHelp3 itself sends to DialogLoginActivity, as
		// savingATripAsksForTheLoginFirst asserts.
		Screens.logIn(new Intent().putExtra("value", "0"), "13800000000", "123456");
	}

	/**
	 * Builds every row through the adapter with no recycled view and joins each txt1 text with a
	 * trailing semicolon, e.g. rows A and B give "A;B;". Assertions can then compare the whole
	 * ordered list, or its start or end.
	 */
	private static String routeNames(TripHelpMain main) {
		String names = "";
		for (int i = 0; i < main.tripAdapter.getCount(); i++)
			names += text(main.tripAdapter.getView(i, null, main.resultListView), R.id.txt1) + ";";
		return names;
	}

	/** Picks the option named name in the choice list the tab opened, as DialogCommntActivity answers. */
	private static void choose(TripHelpMain main, int tab, int resultCode, String name) {
		// The tab click must start DialogCommntActivity; the options offered come from that
		// intent's "dataList" extra.
		main.findViewById(tab).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(DialogCommntActivity.class.getName(), picker.getComponent().getClassName());
		for (Object option : (List) picker.getSerializableExtra("dataList")) {
			// Every option with a matching name is delivered under "Common" with the caller's
			// resultCode; the tests pass 2 for the type tab and 5 for the subject tab. If no name
			// matches, no result is delivered at all.
			if (((FilterOption) option).getName().equals(name))
				shadowOf(main).receiveResult(picker, resultCode, new Intent().putExtra("Common", (FilterOption) option));
		}
	}

	@Test
	public void suggestedRoutesArePagedAndFilteredByTypeAndSubject() throws Exception {
		// The first page is awaited because the adapter is only set once the load finishes.
		final TripHelpMain main = Robolectric.buildActivity(TripHelpMain.class).setup().get();
		Screens.waitFor(() -> main.tripAdapter != null);
		assertEquals(10, main.tripAdapter.getCount());
		assertTrue(routeNames(main).startsWith("熊猫基地一日游;三国文化两日游;"));

		// A second page adds two rows, so the count goes from 10 to 12 and the new rows come last.
		main.onLoadMore();
		Screens.waitFor(() -> main.tripAdapter.getCount() == 12);
		assertTrue(routeNames(main).endsWith("周边美食购物游;精品文化一日游;"));

		choose(main, R.id.btn2, 2, "自驾游");
		Screens.waitFor(() -> main.tripAdapter.getCount() == 2);
		assertEquals("自驾熊猫基地半日游;自驾武侯祠文化游;", routeNames(main));

		// The subject filter applies on top of the type filter already chosen: two driving routes
		// shrink to one.
		choose(main, R.id.btn3, 5, "历史文化");
		Screens.waitFor(() -> main.tripAdapter.getCount() == 1);
		assertEquals("自驾武侯祠文化游;", routeNames(main));

		// The single remaining row opens CustomTripMain with that row's map, whose Id is "8".
		main.resultListView.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomTripMain.class.getName(), next.getComponent().getClassName());
		assertEquals("8", ((HashMap) next.getSerializableExtra("map")).get("Id"));
	}

	@Test
	public void aRouteOpensDayByDayAndIsCached() throws Exception {
		// Passed under "map", the same extra the list click in the previous test sends to
		// CustomTripMain.
		HashMap route = new HashMap();
		route.put("Id", "2");
		route.put("Name", "三国文化两日游");
		final CustomTripMain main = Robolectric.buildActivity(CustomTripMain.class, new Intent().putExtra("map", route)).setup().get();
		// Day two holding its two stops is the sign that the route has loaded; the assertions
		// below run only after that.
		Screens.waitFor(() -> main.twoLayout.getChildCount() == 2);

		assertEquals("三国文化两日游", main.nameInput.getText().toString());
		// Spinner position 1 is checked for this two-day route; the trip with no extras later
		// selects position 1 itself to reach day 2.
		assertEquals(1, ((Spinner) main.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals(3, main.oneLayout.getChildCount());
		assertEquals("武侯祠", text(main.oneLayout.getChildAt(0), R.id.txt1));
		assertEquals("09:00", text(main.oneLayout.getChildAt(0), R.id.txt2));
		assertEquals("春熙路购物中心", text(main.twoLayout.getChildAt(1), R.id.txt1));
		// The route is cached in the local TraceTable under its id "2", and its five scheme rows
		// match the 3 + 2 stops shown.
		assertEquals(1, new TraceTable(main).queryById("2").getCount());
		assertEquals(5, new TraceTable(main).querySchemesByTraceId("2").getCount());

		// The view button of day one's first stop opens ScenicDetail with that stop's own Id
		// "1002", not the route Id "2".
		main.oneLayout.getChildAt(0).findViewById(R.id.btn_view).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ScenicDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((HashMap) detail.getSerializableExtra("map")).get("Id"));
	}

	/** Opens CustomTripDetail as the main screen asked, lets the test fill it, and hands its answer back. */
	private interface DetailInput {
		void fill(CustomTripDetail detail);
	}

	/**
	 * Consumes the intent main started last, so it must be called right after the action that
	 * opens CustomTripDetail. Building the detail from that same intent gives it the request's
	 * extras, and its result code and intent go back to main as if the detail had finished.
	 */
	private static void detail(CustomTripMain main, DetailInput input) {
		Intent request = shadowOf(main).getNextStartedActivity();
		CustomTripDetail detail = Robolectric.buildActivity(CustomTripDetail.class, request).setup().get();
		input.fill(detail);
		shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/**
	 * Sets whole hours with zero minutes, so start 9 and end 12 show as "09:00" and "12:00" in the
	 * stop rows.
	 */
	private static void times(CustomTripDetail detail, int start, int end) {
		((TimePicker) detail.findViewById(R.id.choicestartutc)).setCurrentHour(start);
		((TimePicker) detail.findViewById(R.id.choicestartutc)).setCurrentMinute(0);
		((TimePicker) detail.findViewById(R.id.choiceendutc)).setCurrentHour(end);
		((TimePicker) detail.findViewById(R.id.choiceendutc)).setCurrentMinute(0);
	}

	/**
	 * Overload for the common case of day 1.
	 */
	private static void addStop(CustomTripMain main, final String id, final String name, final int start, final int end) {
		addStop(main, 1, id, name, start, end);
	}

	/** Adds a stop on day 1 or 2 through CustomTripDetail and the scenic list opened for a result. */
	private static void addStop(CustomTripMain main, int day, final String id, final String name, final int start, final int end) {
		// addOne and addTwo are called with a null view; each starts CustomTripDetail for its day,
		// which detail() then picks up.
		if (day == 1)
			main.addOne(null);
		else
			main.addTwo(null);
		detail(main, new DetailInput() {
			public void fill(CustomTripDetail detail) {
				// The place field opens a dialog, and its first item starts ScenicMain for a
				// result. The test answers with result code 1 and a place map of Id, Name and Type
				// "1".
				detail.findViewById(R.id.choiceplace).performClick();
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
				Intent list = shadowOf(detail).getNextStartedActivity();
				assertEquals(ScenicMain.class.getName(), list.getComponent().getClassName());
				HashMap place = new HashMap();
				place.put("Id", id);
				place.put("Name", name);
				place.put("Type", "1");
				shadowOf(detail).receiveResult(list, 1, new Intent().putExtra("map", place));
				times(detail, start, end);
				// complete sets the result that detail() hands back to main.
				detail.complete(null);
			}
		});
	}

	@Test
	public void stopsAreAddedEditedAndRemoved() throws Exception {
		// With no "map" extra the screen starts as an empty new trip.
		CustomTripMain main = Robolectric.buildActivity(CustomTripMain.class).setup().get();
		addStop(main, "1001", "大熊猫繁育研究基地", 9, 11);
		addStop(main, "1004", "宽窄巷子", 14, 16);
		assertEquals(2, main.oneLayout.getChildCount());

		// editing the first stop changes that stop, not the one added last
		main.oneLayout.getChildAt(0).findViewById(R.id.btn_edit).performClick();
		detail(main, new DetailInput() {
			public void fill(CustomTripDetail detail) {
				assertEquals("大熊猫繁育研究基地", ((TextView) detail.findViewById(R.id.choiceplace)).getText().toString());
				times(detail, 9, 12);
				detail.complete(null);
			}
		});
		assertEquals("12:00", text(main.oneLayout.getChildAt(0), R.id.txt3));
		assertEquals("宽窄巷子", text(main.oneLayout.getChildAt(1), R.id.txt1));
		assertEquals("16:00", text(main.oneLayout.getChildAt(1), R.id.txt3));

		// Both passes edit child 0, because after the first removal the remaining stop moves up to
		// index 0.
		for (int i = 0; i < 2; i++) {
			main.oneLayout.getChildAt(0).findViewById(R.id.btn_edit).performClick();
			detail(main, new DetailInput() {
				public void fill(CustomTripDetail detail) {
					detail.findViewById(R.id.btnRemove).performClick();
				}
			});
		}
		assertEquals(0, main.oneLayout.getChildCount());
		// removed stops are not submitted
		main.nameInput.setText("空行程");
		main.addTrv(null);
		// With no stops left, addTrv stops at this alert instead of starting the next screen.
		assertEquals("未添加行程", Screens.alertMessage());
	}

	/**
	 * Replays a drag as raw touch events, with every event time measured from the ACTION_DOWN
	 * time. The first move comes 1000 ms after the down, which is longer than the platform's
	 * default 500 ms long-press timeout.
	 */
	private static void drag(ListView list, int from, int to) {
		long down = SystemClock.uptimeMillis();
		View source = list.getChildAt(from);
		View target = list.getChildAt(to);
		// The division is integer before the conversion to float, so a width of 101 gives x = 50.
		float x = source.getWidth() / 2;
		float fromY = source.getTop() + source.getHeight() / 2;
		float toY = target.getTop() + target.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// A one-pixel move first, then a jump to the target's centre, and the release there.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, fromY + 1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void aDayIsReorderedByDraggingAndTheTimeOrderIsChecked() throws Exception {
		CustomTripMain main = Robolectric.buildActivity(CustomTripMain.class).setup().get();
		addStop(main, "1001", "大熊猫繁育研究基地", 9, 11);
		addStop(main, "1004", "宽窄巷子", 14, 16);

		// alterOne starts SchemeSort with day 1's stops for a result.
		main.alterOne(null);
		Intent request = shadowOf(main).getNextStartedActivity();
		// visible() attaches and lays out the window; without a layout the list would have no
		// child views to drag.
		SchemeSort sort = Robolectric.buildActivity(SchemeSort.class, request).setup().visible().get();
		ListView list = (ListView) sort.findViewById(R.id.listView);
		// Running the main looper lets pending layout work finish before the touch events are
		// sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		drag(list, 0, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("宽窄巷子", text(list.getChildAt(0), R.id.txt1));
		sort.sortOk(null);
		shadowOf(main).receiveResult(request, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());

		assertEquals("宽窄巷子", text(main.oneLayout.getChildAt(0), R.id.txt1));
		assertEquals("大熊猫繁育研究基地", text(main.oneLayout.getChildAt(1), R.id.txt1));
		main.nameInput.setText("熊猫与老街");
		main.addTrv(null);
		// After the swap the 14–16 stop precedes the 9–11 stop, so the time-order check fails and
		// the alert names both stops in their new order.
		assertEquals("宽窄巷子到大熊猫繁育研究基地之间的时间先后异常，谢谢", Screens.alertMessage());
	}

	@Test
	public void aDayIsCheckedAcrossStopsOfOtherDaysAndOnlyTheChosenDaysAreSent() throws Exception {
		CustomTripMain main = Robolectric.buildActivity(CustomTripMain.class).setup().get();
		// Selecting two days lets addTwo be used; idling lets the spinner's selection callback run
		// before stops are added.
		main.spinner.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		addStop(main, 1, "1001", "大熊猫繁育研究基地", 9, 11);
		addStop(main, 2, "1002", "武侯祠", 9, 11);
		addStop(main, 1, "1004", "宽窄巷子", 10, 12);
		main.nameInput.setText("两日游");
		main.addTrv(null);
		// The second day-1 stop runs 10–12 and overlaps the first's 9–11. The alert names these
		// two day-1 stops even though a day-2 stop was added between them.
		assertEquals("大熊猫繁育研究基地到宽窄巷子之间的时间先后异常，谢谢", Screens.alertMessage());

		// a one-day trip sends day 1 alone and keeps day 2 for a later choice
		main.oneLayout.getChildAt(1).findViewById(R.id.btn_edit).performClick();
		// Moving the second stop to 12–14 puts it after the first stop's 11:00 end, so the check
		// passes.
		detail(main, new DetailInput() {
			public void fill(CustomTripDetail detail) {
				times(detail, 12, 14);
				detail.complete(null);
			}
		});
		main.spinner.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.addTrv(null);
		// One day sends day 1's two stops; switching back to two days sends all three, which shows
		// day 2 was kept.
		assertEquals(2, ((TraceInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("traceBean")).getEntries().size());
		main.spinner.setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.addTrv(null);
		assertEquals(3, ((TraceInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("traceBean")).getEntries().size());
	}

	@Test
	public void theTripIsSavedWithItsInviteesWhoGetAnSms() throws Exception {
		// The login must come first; without it TripHelp3 redirects to DialogLoginActivity, as the
		// last test shows.
		logIn();
		CustomTripMain main = Robolectric.buildActivity(CustomTripMain.class).setup().get();
		addStop(main, "1002", "武侯祠", 9, 11);
		main.nameInput.setText("武侯祠半日游");
		main.addTrv(null);
		Intent step3 = shadowOf(main).getNextStartedActivity();
		assertEquals(TripHelp3.class.getName(), step3.getComponent().getClassName());

		final TripHelp3 save = Robolectric.buildActivity(TripHelp3.class, step3).setup().get();
		assertEquals("武侯祠半日游", ((TextView) save.findViewById(R.id.txtTitle)).getText().toString());
		((EditText) save.findViewById(R.id.ET_2)).setText("13900000009");
		// addUser registers the typed number as an invitee, and addTrv then saves; the alert
		// appears only once the save has answered.
		save.addUser(null);
		save.addTrv(null);
		Screens.waitFor(() -> Screens.alert() != null);
		AlertDialog ask = Screens.alert();
		assertEquals("加入行程成功,是否发送短信给受邀者？", shadowOf(ask).getMessage().toString());

		Element trip = null;
		String userId = app.getUserSession(save).getUserId();
		// The trips are searched by name among the logged-in user's trips; if several share the
		// name, the last one wins.
		for (Element t : Screens.server().trips.tripsOf(userId)) {
			if (t.elementText("Name").equals("武侯祠半日游"))
				trip = t;
		}
		assertNotNull(trip);
		assertEquals("1002", trip.element("Items").element("Item").elementText("BizId"));
		assertEquals("09:00", trip.element("Items").element("Item").elementText("StartUtc"));
		// The trip's StartUtc on the server is the date shown in dateText, and Team holds two User
		// entries after a single addUser call.
		assertEquals(save.dateText.getText().toString(), trip.elementText("StartUtc"));
		assertEquals(2, trip.element("Team").elements("User").size());

		// The neutral button leads to MemberSendToOthers; idling lets the click's work run before
		// the started intent is read.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent sms = shadowOf(save).getNextStartedActivity();
		assertEquals(MemberSendToOthers.class.getName(), sms.getComponent().getClassName());
		MemberSendToOthers send = Robolectric.buildActivity(MemberSendToOthers.class, sms).setup().get();
		// Recipients are listed each followed by a semicolon.
		assertEquals("13900000009;", ((TextView) send.findViewById(R.id.txt_sendto)).getText().toString());
		((EditText) send.findViewById(R.id.txt_msg)).setText("一起去武侯祠吧");
		send.findViewById(R.id.btn_set).performClick();
		// ShadowSmsManager records the last text sent, so the number and message can be checked
		// without a device.
		ShadowSmsManager.TextSmsParams params = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000009", params.getDestinationAddress());
		assertEquals("一起去武侯祠吧", params.getText());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingATripAsksForTheLoginFirst() {
		app.model.TraceInfo trace = new app.model.TraceInfo();
		trace.setName("未登录");
		// Only create() runs, so the redirect to the login must already happen in onCreate.
		TripHelp3 save = Robolectric.buildActivity(TripHelp3.class, new Intent().putExtra("traceBean", trace)).create().get();
		Intent next = shadowOf(save).getNextStartedActivity();
		assertEquals(DialogLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("value"));
	}
}
