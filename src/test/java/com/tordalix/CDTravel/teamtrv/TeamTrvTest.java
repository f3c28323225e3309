/*
 * Tests the team travel feature: the user's team trip list, the team map with members' markers,
 * meeting points, messages, distress calls, voice notes, and screens opened by calls from the
 * team. logIn finishes only once the heartbeat has put this phone's position in
 * server.team.positions. A second member is played by a DatagramSocket in the test: memberPhone
 * logs that member in, heartbeat and send build the binary packets sent to TravelServer.UDP_PORT,
 * and received reads what the server relays back. Helpers read private fields by reflection, and
 * @After logs out and closes the socket so later tests start logged out.
 */
package com.tordalix.CDTravel.teamtrv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.List;

import model.AppConfig;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import db.ConfigStore;
import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class TeamTrvTest {

	SysApplication app;
	/**
	 * The second member's UDP socket, at most one per test; it stays null in tests without a
	 * second member.
	 */
	DatagramSocket phone;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@After
	public void logOut() {
		if (app != null)
			app.setLoggedIn(false);
		if (phone != null)
			phone.close();
	}

	@Test
	public void logsInFirstAndListsMyTeamTrips() throws Exception {
		app = (SysApplication) RuntimeEnvironment.getApplication();
		CommonUtils.loadServerConfig(app);
		// the login help was seen before, so the login itself opens
		new ConfigStore(app).saveView("T", "2");
		final TeamTrvMain main = openMain();
		// TeamTrvMain asks for a login first; logInFor completes it with this account, and the
		// trips load afterwards.
		Screens.logInFor(main, "13800000000", "123456");

		final ListView list = (ListView) main.findViewById(R.id.listView);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals(3, list.getAdapter().getCount()); // two trips and the "more" footer
		assertEquals("都江堰龙泉山二日游", row(list, 0));
		assertEquals("宽窄巷子美食一日游", row(list, 1));

		// Position 1 opens TeamTrvDetail with the trip as a CollectionPointInfo whose trace Id is
		// 302.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TeamTrvDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("302", ((model.CollectionPointInfo) detail.getSerializableExtra("map")).getTrace().getId());
	}

	@Test
	public void moreAddsTheNextPageOfTrips() throws Exception {
		// Ten copies of the second trip are added to the server's data so a second page exists.
		Element trips = Screens.server().data.element("TeamTrips");
		List<Element> added = new java.util.ArrayList<Element>();
		for (int i = 0; i < 10; i++) {
			Element copy = ((Element) trips.elements("Trip").get(1)).createCopy();
			copy.element("Id").setText("9" + i);
			copy.element("Name").setText("加开团" + i);
			trips.add(copy);
			added.add(copy);
		}
		try {
			logIn("13800000000");
			TeamTrvMain main = openMain();
			final ListView list = (ListView) main.findViewById(R.id.listView);
			Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			// The server now has 12 trips: the first page shows 10 plus the footer.
			assertEquals(11, list.getAdapter().getCount());
			View more = main.findViewById(R.id.btn_more);
			assertEquals(View.VISIBLE, more.getVisibility());

			more.performClick();
			// The second page adds the last 2 trips, so 12 rows plus the footer make 13; with no
			// further page the more button is hidden.
			Screens.waitFor(() -> list.getAdapter().getCount() == 13);
			assertEquals("都江堰龙泉山二日游", row(list, 0));
			assertEquals("加开团9", row(list, 11));
			assertEquals(View.GONE, more.getVisibility());
		} finally {
			// Runs even after a failed assertion, so other tests again see only the two original
			// trips.
			for (Element copy : added)
				trips.remove(copy);
		}
	}

	@Test
	public void withoutGpsTheScreenClosesAndAsksForNoLogin() throws Exception {
		app = (SysApplication) RuntimeEnvironment.getApplication();
		// With gps disabled, the screen shows a toast and finishes without starting any other
		// screen.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", false);
		TeamTrvMain main = Robolectric.buildActivity(TeamTrvMain.class).setup().get();

		assertEquals("GPS未开启", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void teamMapShowsTheMembersAndRefreshesUntilLeft() throws Exception {
		logIn("13800000000");
		// 小李's phone reports longitude 104.07 and latitude 30.67, the point his marker is checked
		// at.
		int li = memberPhone("13800000001", 104.07, 30.67);
		ActivityController<TeamTrvDetail> controller = Robolectric.buildActivity(TeamTrvDetail.class, openTrip()).setup();
		final TeamTrvDetail detail = controller.get();
		final AMap map = detail.map;
		Screens.waitFor(() -> markers(map).size() == 2);

		// self at the phone's own position, 小李 where the heartbeat put him; 小王 has not joined
		Spinner members = (Spinner) detail.findViewById(R.id.sp1);
		assertEquals(1, members.getAdapter().getCount());
		// at() takes latitude first, while memberPhone and heartbeat take longitude first.
		assertTrue(at(markers(map).get(0), 30.66, 104.06));
		Marker other = markers(map).get(1);
		assertTrue(at(other, 30.67, 104.07));
		// tap() returns the info window the screen's adapter drew for the marker.
		View window = tap(map, other);
		assertEquals("团员", ((TextView) window.findViewById(R.id.TextView1)).getText().toString());
		assertEquals("游客小李", ((TextView) window.findViewById(R.id.TextView2)).getText().toString());

		detail.findViewById(R.id.btn_Traffic).performClick();
		// The traffic button must turn on the map's trafficEnabled flag, read by reflection.
		assertTrue(field(map, "trafficEnabled").equals(Boolean.TRUE));

		// 小李 walks on; the next refresh (ten seconds later) moves his marker
		heartbeat(li, 104.08, 30.68);
		TeamTrvRefreshThread refresh = refreshThread(detail);
		// Interrupting the refresh thread cuts its wait short, so the moved marker appears without
		// waiting the whole interval.
		refresh.interrupt();
		Screens.waitFor(() -> markers(map).size() == 2 && at(markers(map).get(1), 30.68, 104.08));

		((ViewGroup) detail.findViewById(R.id.txtTitle).getParent()).getChildAt(0).performClick();
		assertTrue(detail.isFinishing());
		// Interrupted again after the screen finishes, the thread must end within the 3000 ms
		// join.
		refresh.interrupt();
		refresh.join(3000);
		assertFalse(refresh.isAlive());
	}

	@Test
	public void meetingPointGoesToTheTeamWithTheTappedPlaceAndRingsAtItsTime() throws Exception {
		logIn("13800000000");
		memberPhone("13800000001", 104.07, 30.67);
		TeamTrvDetail detail = loadedTeamMap();
		detail.findViewById(R.id.btn4).performClick();
		CollectionPointActivity point = Robolectric.buildActivity(CollectionPointActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// onMapClick is called directly with the tapped place: latitude 30.7, longitude 104.1.
		point.onMapClick(new LatLng(30.7, 104.1));
		point.findViewById(R.id.btn_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 11 is December, and the relayed time reads
		// 2026/12/20.
		date.updateDate(2026, 11, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's listener run before the time button is used.
		shadowOf(Looper.getMainLooper()).idle();
		point.findViewById(R.id.btn_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:30 on the 24-hour picker; with the date above, the meeting time is 2026/12/20
		// 09:30:00.
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) point.findViewById(R.id.txt_mark)).setText("南门停车场");
		point.findViewById(R.id.btn_set).performClick();

		assertEquals("临时集合点已设定!", ShadowToast.getTextOfLatestToast());
		// Fields are split on |: index 1 is the sender's name, 2 the trip id, 5 and 6 longitude
		// and latitude, 7 the note, 8 the time.
		String[] relayed = received(0x02).split("\\|");
		assertEquals("游客小张", relayed[1]);
		assertEquals("301", relayed[2]);
		assertEquals("104.1", relayed[5]);
		assertEquals("30.7", relayed[6]);
		assertEquals("南门停车场", relayed[7]);
		assertEquals("2026/12/20 09:30:00", relayed[8]);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The trigger time must equal the meeting time, parsed in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/20 09:30:00").getTime(), alarm.triggerAtTime);
		// The alarm's saved Intent is handed to CollectionCallAlarm by hand, in place of the alarm
		// going off.
		new CollectionCallAlarm().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(CollectionAlarmAlert.class.getName(), ring.getComponent().getClassName());
		CollectionAlarmAlert alert = Robolectric.buildActivity(CollectionAlarmAlert.class, ring).setup().get();
		// The alert screen shows its message in a dialog, and the dialog's positive button
		// finishes the screen.
		assertEquals("集合时间到啦!!", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void messageAndDistressCallReachTheMember() throws Exception {
		logIn("13800000000");
		memberPhone("13800000001", 104.07, 30.67);
		TeamTrvDetail detail = loadedTeamMap();
		detail.findViewById(R.id.btn2).performClick();
		final MemberSendMsgActivity send = Robolectric.buildActivity(MemberSendMsgActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("游客小李", ((TextView) send.findViewById(R.id.txt_sendto)).getText().toString());
		((EditText) send.findViewById(R.id.txt_msg)).setText("我们在南门集合");
		send.findViewById(R.id.btn_set).performClick();
		// Sending ends asynchronously, so the test waits for the screen to finish before reading
		// the toast.
		Screens.waitFor(() -> send.isFinishing());
		assertEquals("讯息发送成功", ShadowToast.getTextOfLatestToast());
		// In the 0x0A message, field 1 is the sender and field 4 the text.
		String[] message = received(0x0A).split("\\|");
		assertEquals("游客小张", message[1]);
		assertEquals("我们在南门集合", message[4]);

		detail.findViewById(R.id.btn3).performClick();
		assertEquals("求救信息已发出！", ShadowToast.getTextOfLatestToast());
		// The distress packet carries the sender, the trip name and the user's own position as set
		// in logIn: 104.06, 30.66.
		String[] help = received(0x01).split("\\|");
		assertEquals("游客小张", help[1]);
		assertEquals("都江堰龙泉山二日游", help[3]);
		assertEquals("104.06", help[4]);
		assertEquals("30.66", help[5]);
	}

	@Test
	public void voiceNoteHeldAndReleasedGoesToTheServer() throws Exception {
		final TravelServer server = Screens.server();
		logIn("13800000000");
		// The count before recording, so the new note is found at index notes.
		final int notes = server.team.voiceNotes.size();
		// the phone's sdcard, where the recording goes
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class,
				new Intent().putExtra("trvId", "301")).setup().get();
		View button = record.findViewById(R.id.btn_video);
		// ACTION_DOWN starts the recording. The bytes written below take the microphone's place in
		// the file at outputPath, and ACTION_UP ends the recording, after which the server must
		// receive them.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// what the microphone recorded
		byte[] sound = "ftypM4A voice".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(new File(VideoRecordActivity.outputPath));
		out.write(sound);
		out.close();
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		Screens.waitFor(() -> server.team.voiceNotes.size() > notes);
		// Each note is an array: [0] is the trip id passed as trvId, and [2] is the uploaded
		// bytes.
		Object[] note = server.team.voiceNotes.get(notes);
		assertEquals("301", note[0]);
		assertArrayEquals(sound, (byte[]) note[2]);
	}

	@Test
	public void whileLoggedInTheTeamsCallsOpenTheirScreens() throws Exception {
		TravelServer server = Screens.server();
		logIn("13800000000");
		// The user id is the key the server uses for this phone in positions and addresses.
		final int self = Integer.parseInt(app.getUserSession(app).getUserId());
		// the heartbeat told the server where this phone is and where to reach it
		assertArrayEquals(new String[] { "104.06", "30.66" }, java.util.Arrays.copyOf(server.team.positions.get(self), 2));
		// addresses holds the source port of this phone's heartbeat; the receiver must be
		// listening there before anything is relayed to it.
		final int port = server.team.addresses.get(self).getPort();
		Screens.waitFor(() -> listening(port));
		// the sounds the screens play
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		int li = memberPhone("13800000001", 104.07, 30.67);

		// Command 0x89 with trip 301 and a position is a distress call from 小李, and it must open
		// ReceiveHelp.
		send(0x89, li, "301|104.07|30.67|0|\r");
		Intent helpIntent = started(ReceiveHelp.class);
		ActivityController<ReceiveHelp> helpScreen = Robolectric.buildActivity(ReceiveHelp.class, helpIntent).setup();
		ReceiveHelp help = helpScreen.get();
		assertTrue(((TextView) help.findViewById(R.id.txt_msg)).getText().toString()
				.startsWith("紧急求救:游客小李 在行程 都江堰龙泉山二日游"));
		// Each incoming screen plays its own raw sound: hook for help, hao for a meeting point,
		// color for a message.
		assertEquals(R.raw.hook, shadowOf(help.player).getSourceResId());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
		helpScreen.pause().stop().destroy();
		// After the screen goes through pause, stop and destroy, the vibrator must be off.
		assertFalse(shadowOf(vibrator).isVibrating());

		// 0xA0 relays a meeting point: trip, place, longitude, latitude, note and time.
		send(0xA0, li, "301|南门|104.08|30.68|带好雨具|2026/12/20 09:30:00|\r");
		ReceiveCollectionPoint point = Robolectric.buildActivity(ReceiveCollectionPoint.class,
				started(ReceiveCollectionPoint.class)).setup().get();
		assertTrue(((TextView) point.findViewById(R.id.txt_msg)).getText().toString().contains("集合地点:南门\n集合内容:带好雨具"));
		assertEquals(R.raw.hao, shadowOf(point.player).getSourceResId());
		// btn_alert must schedule an alarm at the meeting time, the same trigger time
		// CollectionPointActivity's alarm had.
		point.findViewById(R.id.btn_alert).performClick();
		assertEquals("已加入提醒!!", ShadowToast.getTextOfLatestToast());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/20 09:30:00").getTime(),
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

		final int unacknowledged = server.team.unacknowledged.size();
		// 青城山见 holds the bytes C7 C9, whose hex text has a 7C across them
		send(0x89, li, "2|" + self + "|青城山见|\r");
		MyDialog1 dialog = Robolectric.buildActivity(MyDialog1.class, started(MyDialog1.class)).setup().get();
		assertEquals("来自:游客小李\n 信息内容:青城山见", ((TextView) dialog.findViewById(R.id.sys_msg)).getText().toString());
		assertEquals(R.raw.color, shadowOf(dialog.player).getSourceResId());
		// the phone's receipt acknowledges the message at the server
		Screens.waitFor(() -> server.team.unacknowledged.size() == unacknowledged);
	}

	/**
	 * Logs in with password 123456 from longitude 104.06, latitude 30.66, and returns only once
	 * the server holds a position for this user, so relays can reach the phone.
	 */
	void logIn(String mobile) throws Exception {
		app = (SysApplication) RuntimeEnvironment.getApplication();
		// a fresh start of the app: no heartbeat port yet
		SysApplication.setState(0);
		AppConfig here = new AppConfig();
		here.setLatitude(30.66);
		here.setLongitude(104.06);
		app.setConfig(here);
		CommonUtils.loadServerConfig(app);
		// null: no screen waits on this login.
		Screens.logIn(null, mobile, "123456");
		assertTrue(app.isLoggedIn());
		final TravelServer server = Screens.server();
		final Integer self = Integer.valueOf(app.getUserSession(app).getUserId());
		Screens.waitFor(() -> server.team.positions.containsKey(self));
	}

	TeamTrvMain openMain() {
		// gps is enabled each time, because without it TeamTrvMain closes itself.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
		return Robolectric.buildActivity(TeamTrvMain.class).setup().get();
	}

	/** The Intent the trip list sends for its first trip. */
	Intent openTrip() throws Exception {
		TeamTrvMain main = openMain();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Position 0 is the first trip, which the relays later show as trip 301.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	TeamTrvDetail loadedTeamMap() throws Exception {
		final TeamTrvDetail detail = Robolectric.buildActivity(TeamTrvDetail.class, openTrip()).setup().get();
		// Waits for the member list and both markers, so tests start on a map that has finished
		// loading.
		Screens.waitFor(() -> detail.members.size() > 0 && markers(detail.map).size() == 2);
		return detail;
	}

	static String row(ListView list, int i) {
		// getView with no convertView inflates a row for position i even when the list hasn't been
		// laid out.
		View view = list.getAdapter().getView(i, null, list);
		return ((TextView) view.findViewById(R.id.txt1)).getText().toString();
	}

	/** Another member's phone: logged in, it reports its position; the server relays the team's calls to it. */
	int memberPhone(String mobile, double lng, double lat) throws Exception {
		// The member logs in through the server's accounts object, with no app screen; the XML
		// reply's Result/UserId gives the id used in packets.
		String reply = Screens.server().accounts.login(mobile, "123456");
		int id = Integer.parseInt(DocumentHelper.parseText(reply).getRootElement().element("Result").elementText("UserId"));
		// Port 0 takes any free local port; the heartbeat from this socket tells the server where
		// to relay to this member.
		phone = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
		// receive() then throws after 10 s instead of blocking the test forever.
		phone.setSoTimeout(10000);
		heartbeat(id, lng, lat);
		final Integer member = Integer.valueOf(id);
		Screens.waitFor(() -> Screens.server().team.addresses.containsKey(member));
		return id;
	}

	void heartbeat(int id, double lng, double lat) throws Exception {
		// The heartbeat payload is longitude, latitude and 0, each followed by |, then \r.
		send(0x8A, id, lng + "|" + lat + "|0|\r");
		// The wait ends once positions[0] for the member equals the sent longitude as
		// String.valueOf gives it, e.g. "104.08".
		final String where = String.valueOf(lng);
		final Integer member = Integer.valueOf(id);
		Screens.waitFor(() -> Screens.server().team.positions.get(member) != null
				&& Screens.server().team.positions.get(member)[0].equals(where));
	}

	void send(int code, int id, String payload) throws Exception {
		// Packet layout: byte 0 is the command and byte 1 stays zero. Bytes 2 to 5 hold the sender
		// id big-endian, byte 6 the payload length, and the GBK payload starts at byte 7.
		byte[] text = payload.getBytes("GBK");
		byte[] m = new byte[text.length + 7];
		m[0] = (byte) code;
		// For example, id 1002 (0x3EA) gives bytes 00 00 03 EA.
		m[2] = (byte) (id >> 24);
		m[3] = (byte) (id >> 16);
		m[4] = (byte) (id >> 8);
		m[5] = (byte) id;
		// A 17-byte payload gives a length byte of 0x11.
		m[6] = (byte) text.length;
		System.arraycopy(text, 0, m, 7, text.length);
		phone.send(new DatagramPacket(m, m.length, new InetSocketAddress("127.0.0.1", TravelServer.UDP_PORT)));
	}

	/** The text of the next packet with that command the member's phone receives. */
	String received(int code) throws Exception {
		while (true) {
			DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
			phone.receive(packet);
			// Packets with other commands are dropped; the loop ends only on a match, or when the
			// 10 s socket timeout throws.
			if ((packet.getData()[0] & 0xff) == code)
				return new String(packet.getData(), 7, packet.getLength() - 7, "GBK");
		}
	}

	Intent started(final Class screen) throws Exception {
		Screens.waitFor(() -> {
			// peek leaves the Intent queued, so polling doesn't consume it; getNextStartedActivity
			// then takes it once it is the wanted screen.
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		});
		return shadowOf(app).getNextStartedActivity();
	}

	/** True once the phone's receiver listens on the port its heartbeat came from (the system's list of UDP sockets). */
	static boolean listening(int port) throws Exception {
		String sockets = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/net/udp")), "US-ASCII")
				+ new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/net/udp6")), "US-ASCII");
		// The /proc/net/udp files list local addresses as hex address:port, so port 17788 appears
		// as ":457C ".
		return sockets.contains(String.format(":%04X ", port));
	}

	static TeamTrvRefreshThread refreshThread(TeamTrvDetail detail) throws Exception {
		// loadThread is a private field of TeamTrvDetail, so it is read by reflection.
		return (TeamTrvRefreshThread) field(detail, "loadThread");
	}

	static boolean at(Marker marker, double lat, double lng) {
		// Exact double comparison: the coordinates must reach the marker unchanged.
		return marker.getPosition().latitude == lat && marker.getPosition().longitude == lng;
	}

	/** The markers the map stand-in holds. */
	static List<Marker> markers(AMap map) throws Exception {
		// The list is copied under the map's lock, since markers can change while the screen
		// refreshes.
		synchronized (map) {
			return new java.util.ArrayList<Marker>((List<Marker>) field(map, "markers"));
		}
	}

	/** A tap on a marker: the map asks the screen's listener, then opens the info window the screen's adapter draws. */
	static View tap(AMap map, Marker marker) throws Exception {
		// A listener returning true has handled the tap itself; otherwise the marker's info window
		// is shown.
		if (!((AMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(marker))
			marker.showInfoWindow();
		return (View) field(map, "infoWindowView");
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
