/*
 * Robolectric tests for the camera map screen, TrafficMainForMap, run against the shared server
 * that Screens.server() starts. Each test calls open(), which writes the user's coordinates into
 * the application config, builds the activity and waits until five markers have loaded. Private
 * state on aMap and on the geocoder wrapper is read through reflection with field(). The first
 * test follows one camera from its marker to its info window, then to the video screen's intent.
 * It also flips the traffic layer off and back on. The second test checks that a camera out of
 * service only raises a toast.
 */
package com.tordalix.CDTravel.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera map: camera points from the collect service, the user, the traffic layer and a camera's video. */
@RunWith(RobolectricTestRunner.class)
public class TrafficMainForMapTest {

	/**
	 * The server must be running before any screen in this class is built, because the map asks it
	 * for camera points as soon as it starts.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** A private field of the map stand-in or another object: what it was given. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class of owner and not its superclasses, so
		// the name must be declared exactly there or NoSuchFieldException is thrown; setAccessible
		// is what allows a private field to be read.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The map with its cameras, the user at 天府广场's corner. */
	private static TrafficMainForMap open() throws Exception {
		SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
		// The coordinates go into the config before the activity is built so the map picks them up
		// at startup; the user's marker is later expected at exactly 30.66 and 104.07.
		app.getConfig().setLatitude(30.66);
		app.getConfig().setLongitude(104.07);
		Intent intent = new Intent(app, TrafficMainForMap.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final TrafficMainForMap map = Robolectric.buildActivity(TrafficMainForMap.class, intent).setup().get();
		// The camera lookups below need the markers in place, and they arrive asynchronously, so
		// the test waits for the count instead of reading the list at once.
		Screens.waitFor(() -> map.markers.size() == 5);
		return map;
	}

	/**
	 * This is a linear search by marker title where the first match wins; an unknown name fails
	 * the test with that name as the message.
	 */
	private static Marker camera(TrafficMainForMap map, String name) {
		for (Object marker : map.markers)
			if (((Marker) marker).getTitle().equals(name))
				return (Marker) marker;
		throw new AssertionError(name);
	}

	@Test
	public void showsCamerasAndTheUserTogglesTrafficAndPlaysATappedCamera() throws Exception {
		final TrafficMainForMap map = open();
		Marker square = camera(map, "天府广场");
		assertEquals(30.6574, square.getPosition().latitude, 1e-9);
		assertEquals(104.0657, square.getPosition().longitude, 1e-9);
		// The user's marker is set asynchronously, and the 1e-9 tolerance means its position must
		// equal the configured coordinates.
		Screens.waitFor(() -> map.selectedMarker != null);
		assertEquals(30.66, map.selectedMarker.getPosition().latitude, 1e-9);
		assertEquals(104.07, map.selectedMarker.getPosition().longitude, 1e-9);

		// Traffic starts enabled, and each click on btn_Traffic flips the flag, so two clicks
		// bring it back to true.
		assertEquals(Boolean.TRUE, field(map.aMap, "trafficEnabled"));
		map.findViewById(R.id.btn_Traffic).performClick();
		assertEquals(Boolean.FALSE, field(map.aMap, "trafficEnabled"));
		map.findViewById(R.id.btn_Traffic).performClick();
		assertEquals(Boolean.TRUE, field(map.aMap, "trafficEnabled"));

		// a tapped camera opens its window with its name and the address of its point
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "四川省成都市青羊区人民南路一段");
		// The Android Geocoder held in the "system" field of geocodeSearch is given this one
		// address, so a reverse lookup for the camera's point returns it.
		shadowOf((Geocoder) field(field(map, "geocodeSearch"), "system")).setFromLocation(Arrays.asList(address));
		assertFalse(map.onMarkerClick(square));
		square.showInfoWindow();
		final View window = (View) field(map.aMap, "infoWindowView");
		assertEquals("天府广场", ((TextView) window.findViewById(R.id.txt1)).getText().toString());
		// The address line is filled in after the window opens, so the test waits until txt2 is no
		// longer empty.
		Screens.waitFor(() -> ((TextView) window.findViewById(R.id.txt2)).getText().length() > 0);
		assertEquals("四川省成都市青羊区人民南路一段", ((TextView) window.findViewById(R.id.txt2)).getText().toString());

		// Clicking the info window starts TrafficPlayVideo. The intent carries a sessionID that
		// the server must already hold in traffic.sessions, which shows the map asked the server
		// for the stream first.
		map.onInfoWindowClick(square);
		Screens.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent play = shadowOf(map).getNextStartedActivity();
		assertEquals(TrafficPlayVideo.class.getName(), play.getComponent().getClassName());
		assertEquals("高速视频", play.getStringExtra("title"));
		assertEquals("天府广场", play.getStringExtra("videoTitle"));
		assertEquals("rtsp://127.0.0.1:554/realplay/101/main", play.getStringExtra("url"));
		assertTrue(Screens.server().traffic.sessions.containsKey(play.getStringExtra("sessionID")));
	}

	@Test
	public void aCameraOutOfServiceIsNotPlayed() throws Exception {
		final TrafficMainForMap map = open();
		// The same call that opens a camera's video only shows the maintenance toast for this
		// camera, and no activity is queued.
		map.onInfoWindowClick(camera(map, "成温邛高速入口"));
		Screens.waitFor(() -> "摄像头临时维护中，请查看其他摄像头".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(map).getNextStartedActivity());
	}
}
