/*
 * Drives a route-planning screen. The start comes from the periodic location fix, a map tap or a
 * POI search; the goal comes from the launching intent, a map tap or a POI search; a route is then
 * drawn between them. Searches run on worker threads that leave their results in this activity's
 * fields and post message codes to resultHandler, which carries on on the main thread. A Timer
 * refreshes the position every few seconds and triggers reverse geocoding through handler, and the
 * listener classes read and write the package-private fields directly.
 */
package com.tordalix.CDTravel.mapabc;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.amap.api.search.route.Route;
import com.amap.api.search.route.Route.FromAndTo;
import com.tordalix.CDTravel.M2Activity;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.LatLonConverter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyLocation extends M2Activity implements
		AMap.InfoWindowAdapter, OnInfoWindowClickListener, OnMapClickListener,
		OnMarkerClickListener {

	/**
	 * Message codes shared by the worker tasks and ResultHandler; each what value selects one
	 * branch there.
	 */
	static final int ROUTE_SEARCH_WHAT = 2002;
	static final int START_SEARCH_WHAT = 2000;
	static final int END_SEARCH_WHAT = 2001; // 终点搜索成功
	public static final int PARSE_ERROR_CODE = 2004;
	AMap map;
	AutoCompleteTextView startEdit;
	AutoCompleteTextView goalEdit;
	private ImageButton startOptionButton;
	private ImageButton goalOptionButton;
	private ImageButton searchButton;
	ProgressDialog progressDialog;
	PoiPagedResult startPoiResult;
	String startName;
	LinearLayout bottomLayout;
	ImageButton prevIndexButton;
	ImageButton nextIndexButton;
	RouteOverlay routeOverlay;
	PoiPagedResult goalPoiResult;
	String goalName;
	/**
	 * Written by RouteCalcTask on its worker thread; ResultHandler casts element 0 to Route.
	 */
	List routes;
	Route route;
	Marker locationMarker;
	private Marker startMarker;
	private Marker goalMarker;
	Button drivingButton;
	Button transitButton;
	Button walkButton;
	/**
	 * The mode passed to Route.calculateRoute. The default 10 matches the driving button; the mode
	 * listeners set 10, 0 or 23.
	 */
	int routeMode = 10;
	/**
	 * Once non-null, searchStart skips the start POI search. LocationUpdateTask sets it to each fix
	 * until the user picks a start (startPicked).
	 */
	LatLonPoint startPoint = null;
	/**
	 * Set by StartPickCallback and by confirming a start marker; once true, location fixes and
	 * reverse geocoding leave the start alone.
	 */
	boolean startPicked = false;
	/**
	 * Null means searchGoal must search for the goal field's text; any non-null value skips that
	 * search.
	 */
	LatLonPoint goalPoint = null;
	/**
	 * Tells onMapClick which marker a tap drops. At most one of the two flags is true: the pick
	 * buttons set one and clear the other, and confirmation clears both.
	 */
	boolean pickingStart = false;
	boolean pickingGoal = false;
	private RelativeLayout topLayout;
	private boolean topVisible = true;
	double goalLat = 0.0;
	double goalLng = 0.0;
	TextView gpsText;
	TextView accuracyText;
	double currentLat = 0;
	double currentLng = 0;
	/**
	 * Lets LocationUpdateTask centre the camera only on the first usable fix.
	 */
	boolean followLocation = true;
	Timer locationTimer;
	private TimerTask locationTask = new LocationUpdateTask(this);
	Handler handler;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there even though worker threads send them.
	 */
	Handler resultHandler = new ResultHandler(this);
	AddressLookupTask addressTask;
	/**
	 * The app's last position fix (getConfig), kept up to date by the home screen's location
	 * listener.
	 */
	SysApplication locationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route);
		context = this;
		ActivityStack.getInstance().push(this);
		locationHelper = (SysApplication) getApplication();
		try {
			// A missing extras bundle throws here and leaves goalPoint null; a bundle without
			// these keys yields 0.0 and still sets goalPoint.
			goalLat = this.getIntent().getExtras().getDouble("lat");
			goalLng = this.getIntent().getExtras().getDouble("lng");
			goalPoint = new LatLonPoint(goalLat, goalLng);
			System.out.println(goalPoint.getLatitude() + ","
					+ goalPoint.getLongitude());
		} catch (Exception ex) {
			// 未传入目的地坐标时忽略
		}
		
		
		gpsText = (TextView) findViewById(R.id.txt_gps);
		accuracyText = (TextView) findViewById(R.id.txt_accuracy);
		startEdit = (AutoCompleteTextView) this
				.findViewById(R.id.autotextview_roadsearch_start);
		startEdit.setSelectAllOnFocus(true);
		goalEdit = (AutoCompleteTextView) this
				.findViewById(R.id.autotextview_roadsearch_goals);
		goalEdit.setSelectAllOnFocus(true);
		topLayout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayout_roadsearch_top);
		bottomLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayoutLayout_index_bottom);
		drivingButton = (Button) this
				.findViewById(R.id.imagebtn_roadsearch_tab_driving);
		transitButton = (Button) this
				.findViewById(R.id.imagebtn_roadsearch_tab_transit);
		walkButton = (Button) this.findViewById(R.id.imagebtn_roadsearch_tab_walk);
		drivingButton.setOnClickListener(new DrivingModeClickListener(this));
		transitButton.setOnClickListener(new TransitModeClickListener(this));
		walkButton.setOnClickListener(new WalkModeClickListener(this));
		startOptionButton = (ImageButton) this
				.findViewById(R.id.imagebtn_roadsearch_startoption);
		startOptionButton.setOnClickListener(new StartPickClickListener(this));
		goalOptionButton = (ImageButton) this
				.findViewById(R.id.imagebtn_roadsearch_goalsoption);
		goalOptionButton.setOnClickListener(new GoalPickClickListener(this));
		searchButton = (ImageButton) this
				.findViewById(R.id.imagebtn_roadsearch_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		prevIndexButton = (ImageButton) this.findViewById(R.id.pre_index);
		prevIndexButton.setOnClickListener(new PrevIndexClickListener(this));
		nextIndexButton = (ImageButton) this.findViewById(R.id.next_index);
		nextIndexButton.setOnClickListener(new NextIndexClickListener(this));
		
		handler = new AddressHandler(this);
		locationTimer = null;
		// A daemon timer thread does not by itself keep the process alive.
		locationTimer = new Timer(true);
		// 1秒后开始，每3秒刷新一次当前位置
		locationTimer.schedule(locationTask, 1000, 3000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map is fetched lazily and may still be null after this; LocationUpdateTask skips its
		// work while it is null.
		if (map == null) {
			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			map = fragment.getMap();

			if (map != null) {
				map.setMyLocationEnabled(true);
				map.getUiSettings().setZoomControlsEnabled(true);
			}

		}

	}

	/**
	 * 根据搜索结果搜索路径
	 */
	public final void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The dialog is cancellable, and RouteCalcTask sends its result only while the dialog is
		// showing, so cancelling drops the route without a message.
		progressDialog = ProgressDialog.show(this, null, "正在获取线路", true, true);
		final FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		new Thread(new RouteCalcTask(this, fromAndTo)).start();
	}




	/**
	 * 显示短时提示
	 */
	public final void showToast(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}


    
	public final void searchStart() {
		startName = startEdit.getText().toString().trim();
		// A start from a fix or a pick skips the start search; with no fix yet, the start field's
		// text is searched.
		if (startPoint != null) {
			searchGoal();
		} else {
			// Empty category and the Chengdu city code "028" passed straight to PoiSearch.Query.
			PoiSearch.Query query = new PoiSearch.Query(startName, "", "028");
			progressDialog = ProgressDialog.show(this, null, "正在搜索您所需信息...",
					true, true);
			new Thread(new StartPoiSearchTask(this, query)).start();
		}

	}

	public final void searchGoal() {
		goalName = goalEdit.getText().toString().trim();
		// With both points known, the route is requested directly; otherwise the goal text is
		// searched first.
		if (goalPoint != null) {
			searchRoute(startPoint, goalPoint);
		} else {
			PoiSearch.Query query = new PoiSearch.Query(goalName, "", "028");
			// Unlike the start search, this dialog cannot be cancelled by the user.
			progressDialog = ProgressDialog.show(this, null, "正在搜索您所需信息...",
					true, false);
			new Thread(new GoalPoiSearchTask(this, query)).start();
		}

	}



	/**
	 * Returning null from both adapter methods leaves the info window to the map's default look,
	 * which shows the marker title.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Toggles the top search panel and swaps the clicked view's background to match; topVisible
	 * tracks the current state.
	 */
	public void hiddenTop(View view) {
		if (topVisible) {
			topLayout.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.btn_order2);
			topVisible = false;
		} else {
			topLayout.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.btn_order1);
			topVisible = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the field makes a run already queued on the main thread see the stopped timer
		// and return early.
		if (locationTimer != null) {
			locationTimer.cancel();
			locationTimer = null;
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		pickingStart = false;
		pickingGoal = false;
		// Clearing the map removes the candidate marker along with any drawn route before the
		// choice is stored.
		map.clear();
		if (startMarker != null && startMarker.equals(marker)) {
			startEdit.setText("地图上的点");
			startPoint = LatLonConverter.toLatLonPoint(startMarker
					.getPosition());
			// Marks the start as chosen by the user, so later fixes no longer replace startPoint.
			startPicked = true;
			System.out.println("startPoint:" + startPoint.toString());
		} else if (goalMarker != null && goalMarker.equals(marker)) {
			goalEdit.setText("地图上的点");
			// A goal chosen here is kept, because searchGoal skips the goal search whenever
			// goalPoint is set.
			goalPoint = LatLonConverter.toLatLonPoint(goalMarker.getPosition());
			System.out.println("endPoint:" + goalPoint.toString());
		}
		// Unregistering ends picking mode; further map taps do nothing until a pick button
		// registers the activity again.
		map.setOnMapClickListener(null);
		map.setOnMarkerClickListener(null);
		map.setOnInfoWindowClickListener(null);
		map.setInfoWindowAdapter(null);

	}

	@Override
	public void onMapClick(LatLng latlng) {
		// Each tap replaces the previous candidate marker, since clear removes every marker.
		map.clear();
		if (pickingStart) {
			// Anchor 0.5, 1 puts the icon's bottom centre on the tapped point; the user taps the
			// opened info window to confirm, which reaches onInfoWindowClick.
			startMarker = map.addMarker(
					new MarkerOptions()
							.anchor(0.5f, 1f)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.point))
							.position(latlng).title("点击选择为起点"))

			;
			startMarker.showInfoWindow();
		} else if (pickingGoal) {
			goalMarker = map.addMarker(new MarkerOptions()
					.anchor(0.5f, 1f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point)).position(latlng)
					.title("点击选择为目的地"));
			goalMarker.showInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker click handling.
		return false;
	}

}
