/*
 * Robolectric tests of the MyLocation route map, opened with a goal point in the Intent.
 * PointGeocoder replaces the device geocoder through @Config shadows, so addresses are text made
 * from the coordinates. A position fix is faked by storing an AppConfig on SysApplication. The
 * tests check that the start comes from that fix or from a place picked in PoiListDialog, that the
 * step buttons move through the route, and that a picked start survives a later fix. Every test
 * must open the map, because close() destroys the controller it leaves in screen.
 */
package com.tordalix.CDTravel.mapabc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.search.core.LatLonPoint;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import model.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyLocationTest.PointGeocoder.class)
public class MyLocationTest {

	/**
	 * Set by open(); close() calls destroy on it after every test.
	 */
	ActivityController<MyLocation> screen;

	@After
	public void close() {
		// stops the location timer
		screen.destroy();
	}

	@Test
	public void aStartFoundByNameLeadsToTheGoalAlongStepsOneCanWalkThrough() throws Exception {
		MyLocation map = routeFromBeihu();
		assertEquals("北湖观景台", map.startEdit.getText().toString());
		assertEquals(View.VISIBLE, map.bottomLayout.getVisibility());
		// The first step starts at the picked place, and the target is the goal point passed by
		// open().
		assertPoint(30.7102, 104.0387, map.route.getStepStartPos(0));
		assertPoint(30.6637, 104.0537, map.route.getTargetPos());
		assertEquals(10, map.route.getStepCount());
		// At the first step the previous button shows its disabled drawable.
		assertEquals(R.drawable.prev_disable, background(map.prevIndexButton));

		// Ten clicks are enough to reach the last of the ten steps, where next shows its disabled
		// drawable.
		for (int i = 0; i < 10; i++)
			map.nextIndexButton.performClick();
		assertEquals(R.drawable.next_disable, background(map.nextIndexButton));
		// One step back from the end re-enables both buttons.
		map.prevIndexButton.performClick();
		assertEquals(R.drawable.btn_route_next, background(map.nextIndexButton));
		assertEquals(R.drawable.btn_route_pre, background(map.prevIndexButton));
	}

	@Test
	public void theUsersPositionIsTheStartAndTheFieldsShowAddresses() throws Exception {
		// The fix is stored before the map opens, so the screen finds it while starting.
		locatedAt(30.6575, 104.0810);
		final MyLocation map = open();
		Screens.waitFor(() -> map.gpsText.getText().length() > 0);
		// The doubles are joined as Java prints them, so 104.0810 shows as 104.081.
		assertEquals("30.6575,104.081", map.gpsText.getText().toString());
		// Admin area, sub-locality and feature name from PointGeocoder, joined without separators.
		// The goal field is filled the same way from the Intent's point.
		assertEquals("四川省成都市30.6575,104.081", map.startEdit.getText().toString());
		assertEquals("四川省成都市30.6637,104.0537", map.goalEdit.getText().toString());

		map.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
		map.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		Screens.waitFor(() -> map.routeOverlay != null);
		assertPoint(30.6575, 104.0810, map.route.getStepStartPos(0));
		assertEquals(23, map.routeMode);
	}

	@Test
	public void aPickedStartOutlastsTheNextPositionFix() throws Exception {
		final MyLocation map = routeFromBeihu();

		// The fix arrives only after the route from 北湖 exists; the wait for gpsText shows that it
		// has been handled.
		locatedAt(30.6575, 104.0810);
		Screens.waitFor(() -> map.gpsText.getText().length() > 0);
		// The fix refills the goal field with the geocoded goal, but the picked start stays.
		assertEquals("北湖观景台", map.startEdit.getText().toString());
		assertEquals("四川省成都市30.6637,104.0537", map.goalEdit.getText().toString());

		// The old overlay is kept so the wait can spot the new search by reference.
		RouteOverlay first = map.routeOverlay;
		map.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		Screens.waitFor(() -> map.routeOverlay != first);
		// The new route still starts at the picked place, not at the fix.
		assertPoint(30.7102, 104.0387, map.route.getStepStartPos(0));
	}

	/** Opens the map as a detail screen's "navigate" does: the goal is 宽窄巷子. */
	private MyLocation open() {
		// Both extras are doubles, read back with getDoubleExtra.
		Intent intent = new Intent().putExtra("lat", 30.6637).putExtra("lng", 104.0537);
		screen = Robolectric.buildActivity(MyLocation.class, intent).setup();
		return screen.get();
	}

	/** Searches a route from the place found by 北湖, picked in the list, to 宽窄巷子 and waits for it. */
	private MyLocation routeFromBeihu() throws Exception {
		final MyLocation map = open();
		map.startEdit.setText("北湖");
		// with no position fix yet nothing fills the goal field: the user names it
		map.goalEdit.setText("宽窄巷子");
		// A start given by name makes the search list matching places before routing.
		map.findViewById(R.id.imagebtn_roadsearch_search).performClick();
		pickTheFirstPlace();
		Screens.waitFor(() -> map.routeOverlay != null);
		return map;
	}

	/** Waits for the list of places the search found and taps the first. */
	private static void pickTheFirstPlace() throws Exception {
		// The latest dialog is polled until the place list appears.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PoiListDialog);
		Dialog list = ShadowDialog.getLatestDialog();
		// The ListView is the first child of the dialog's content view.
		ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("北湖观景台", rows.getAdapter().getItem(0));
		rows.performItemClick(null, 0, 0);
	}

	private static void locatedAt(double lat, double lng) {
		// what the home screen's location listener keeps
		AppConfig fix = new AppConfig();
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		((SysApplication) RuntimeEnvironment.getApplication()).setConfig(fix);
	}

	private static int background(View button) {
		// Compares the resource id the background was created from, so the test checks which
		// drawable is set.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** The device's geocoder: one address a point, named by the point. */
	@Implements(Geocoder.class)
	public static class PointGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("四川省");
			address.setSubLocality("成都市");
			address.setFeatureName(lat + "," + lng);
			ArrayList<Address> found = new ArrayList<Address>();
			found.add(address);
			return found;
		}
	}

	private static void assertPoint(double lat, double lng, LatLonPoint point) {
		// A tolerance of 1e-9 lets the doubles match exactly as written.
		assertEquals(lat, point.getLatitude(), 1e-9);
		assertEquals(lng, point.getLongitude(), 1e-9);
	}
}
