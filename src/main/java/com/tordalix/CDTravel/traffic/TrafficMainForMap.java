/*
 * Map screen that shows the AMap traffic layer and places a marker for each video camera loaded in
 * the background. Tapping a marker's info window starts playing that camera's stream. Info windows
 * fill in two stages: getInfoWindow sets the camera's name and starts a reverse geocode, and
 * onRegeocodeSearched later writes the address into the last built window. Video access goes
 * through VmsNetClient: login stores the site name as sessionId, and getHKCameraUrl passes it when
 * asking for a play URL. A daemon timer runs the location-marker task every three seconds until
 * onDestroy cancels it. onDestroy also cancels both video tasks.
 */
package com.tordalix.CDTravel.traffic;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M2Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.LatLonConverter;
import com.tordalix.CDTravel.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vms.net.RealPlayInfo;
import vms.net.SiteInfo;
import vms.net.VmsNetClient;

public class TrafficMainForMap extends M2Activity implements
AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
AMap.OnMapClickListener, AMap.OnMarkerClickListener,
GeocodeSearch.OnGeocodeSearchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SysApplication) getApplication();
		setContentView(R.layout.fl_traffic_main_map);
		ActivityStack.getInstance().push(this);
		if (this.aMap == null) {
			this.aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// The my-location layer and the marker-click listener are attached only when the map
			// passes this readiness check.
			if (LatLonConverter.checkMapReady(this, aMap)) {
				this.aMap.setMyLocationEnabled(true);
				this.aMap.setOnMarkerClickListener(this);
			}
		}
		this.aMap.setInfoWindowAdapter(this);
		this.aMap.setOnInfoWindowClickListener(this);
		this.geocodeSearch = new GeocodeSearch(this);
		this.geocodeSearch.setOnGeocodeSearchListener(this);
		this.videoApi = VmsNetClient.getInstance();
		this.videoMarkerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.mark_video_p);
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils
				.toSpannable("交通路况"));
		this.queryEdit = (EditText) findViewById(R.id.ET_1);
		this.trafficButton = (Button) findViewById(R.id.btn_Traffic);
		this.viewpointButton = (Button) findViewById(R.id.btn_viewpoint);
		this.viewpointButton.setOnClickListener(new ToggleClearOverlayListener(
				this));
		trafficButton
		.setOnClickListener(new ToggleTrafficLayerListener(this));
		this.coordTransform = new CommonUtils();
		// The traffic layer starts on, since the constructor sets trafficEnabled to true.
		this.aMap.setTrafficEnabled(this.trafficEnabled);
		this.aMap.setOnMapClickListener(this);
		// myLocation comes from the stored config, not from a live fix.
		latitude = application.getConfig().getLatitude();
		longitude = application.getConfig().getLongitude();
		myLocation = new LatLng(latitude, longitude);
		// The camera opens on this fixed point at zoom 12, and the center button below is given
		// the same point.
		LatLng latlng = new LatLng(30.67, 104.06);
		this.aMap.moveCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder().target(latlng)
						.zoom(12.0F).bearing(0.0F).build()));
		this.centerButton = (Button) findViewById(R.id.btn_center);
		this.centerButton.setOnClickListener(new CameraToggleListener(this,
				latlng));
		accidentPopImage = getResources().getDrawable(R.drawable.video2);
		accidentPopImage.setBounds(0, 0,
				accidentPopImage.getIntrinsicWidth(),
				accidentPopImage.getIntrinsicHeight());
		redMarkerBg = getResources().getDrawable(R.drawable.da_marker_red);
		// The red marker uses the video image's size for its bounds, so both drawables draw at one
		// size.
		redMarkerBg.setBounds(0, 0,
				accidentPopImage.getIntrinsicWidth(),
				accidentPopImage.getIntrinsicHeight());
		refreshTimer = null;
		// A daemon timer does not keep the process alive. The first run is after 1 s, then one run
		// every 3 s.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(refreshTask, 1000L, 3000L);
		if (videoLoadTask != null)
			videoLoadTask.cancel(true);
		videoLoadTask = new VideoTreeLoadTask(this);
		// Loads the camera list in the background. Its markers are added through addVideoMarkers.
		videoLoadTask.execute(new String[0]);
	}

	public static final String TAG = TrafficMainForMap.class.getSimpleName();
	AMap aMap;
	Drawable accidentPopImage;

	Timer refreshTimer;
	TimerTask refreshTask;
	TextView addressText;
	LatLng myLocation;
	Drawable redMarkerBg;

	BitmapDescriptor videoMarkerIcon;

	CommonUtils coordTransform;
	SysApplication application;
	boolean trafficEnabled;
	boolean mapReady;
	boolean locating;
	boolean firstLoad = true;
	EditText queryEdit;
	private Button trafficButton;
	Button viewpointButton;
	Button centerButton;

	/**
	 * refreshTask is built here so it exists before onCreate schedules it. A TimerTask can be
	 * scheduled only once, and onCreate does that once per instance.
	 */
	public TrafficMainForMap() {
		super();
		trafficEnabled = true;
		mapReady = true;
		locating = false;
		refreshTask = new LocationMarkerTask(this);

		videoApi = null;
		videoLoadTask = null;
		videoCameras = new ArrayList();
		cameraUrlTask = null;
		sessionResult = null;
		markers = new ArrayList();
		selectedMarker = null;
		geocodeSearch = null;

		userName = "";
		password = "";
		pageIndex = 1;
		pageSize = 0;
		serverAddr = "";
		userAddr = "";
		cameraCode = "";
		latitude = 0.0D;
		longitude = 0.0D;
		cameraList = new ArrayList();
	}

	/**
	 * The dialog is built once and reused; each show binds the cancel listener to the given type.
	 */
	final void showProgress(int type) {
		// The dialog uses the activity's context. Back cancels it, but a touch outside does not.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// A new listener replaces the old one on each show, so the type from the latest call
		// decides what a cancel stops.
		progressDialog.setOnCancelListener(new CancelTaskListener(this, type));
		progressDialog.show();
	}

	final void addVideoMarkers() {
		for (VideoInfo video : (List<VideoInfo>) videoCameras) {
			// LatLng takes latitude first, so getLongitude supplies the latitude and getLatitude
			// the longitude. The geocode query in getInfoWindow uses the same order.
			LatLng latlng = new LatLng(video.getLongitude().doubleValue(),
					video.getLatitude().doubleValue());
			Marker marker = aMap.addMarker(new MarkerOptions().position(latlng)
					.title(video.getIphone()).icon(videoMarkerIcon).visible(true));
			// The VideoInfo rides on the marker so the info-window handlers can read it back.
			// Every marker is kept in markers for onMapClick.
			marker.setObject(video);
			markers.add(marker);
		}
	}

	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole window, so no separate contents view is needed.
		return null;
	}

	public View getInfoWindow(Marker marker) {
		final VideoInfo tmpVideoInfo = (VideoInfo) marker.getObject();
		View infoWindow = getLayoutInflater().inflate(
				R.layout.infowindow_highway, null);

		final TextView title = ((TextView) infoWindow.findViewById(R.id.txt1));
		title.setText(tmpVideoInfo.getIphone());

		// Only the most recently built window's address view is kept, so a geocode reply fills
		// whichever window was built last.
		addressText = ((TextView) infoWindow.findViewById(R.id.txt2));
		// Searches within a 200 m radius, with the point given in AMap's own coordinate system.
		RegeocodeQuery regeocodequery = new RegeocodeQuery(new LatLonPoint(
				tmpVideoInfo.getLongitude(), tmpVideoInfo.getLatitude()), 200F,
				"autonavi");
		// The lookup is asynchronous. Its answer arrives in onRegeocodeSearched.
		geocodeSearch.getFromLocationAsyn(regeocodequery);

		return infoWindow;
	}

	/**
	 * Left empty, as only reverse geocoding is requested here.
	 */
	public void onGeocodeSearched(GeocodeResult geocoderesult, int i) {
	}

	public void onInfoWindowClick(Marker marker) {
		VideoInfo video = (VideoInfo) marker.getObject();
		// Drops the first character of the name to get the channel code; an empty name leaves the
		// code empty.
		String channelCode = "";
                if(video.getName()!=null && video.getName().length() > 0)
                {
                    channelCode = video.getName().substring(1);
                }

		// Examples: name "A12345" gives code "12345" and plays. Name "A" gives "", and name
		// "Anull" gives "null"; both show the maintenance toast instead.
		if (channelCode == null || channelCode.trim().equals("")
				|| channelCode.trim().equals("null")) {
			Toast.makeText(context, "摄像头临时维护中，请查看其他摄像头",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String name = video.getIphone();
		// Any earlier play request is cancelled, so only the latest tapped camera loads.
		if (cameraUrlTask != null) {
			cameraUrlTask.cancel(true);
		}
		cameraUrlTask = new VideoPlayTask(this);
		// The task gets the channel code first and the display name second.
		cameraUrlTask.execute(new String[] { channelCode, name });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onMapClick(LatLng latlng) {
		// Tapping empty map closes every camera info window.
		for (Marker m : (List<Marker>) markers) {
			m.hideInfoWindow();
		}
	}

	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker-click handling.
		return false;
	}

	public void onRegeocodeSearched(RegeocodeResult regeocoderesult, int i) {
		// The address is written only when the code is 0 and a formatted address exists. Otherwise
		// the window keeps its layout text.
		if (i == 0 && regeocoderesult != null
				&& regeocoderesult.getRegeocodeAddress() != null
				&& regeocoderesult.getRegeocodeAddress().getFormatAddress() != null) {
			String address = regeocoderesult.getRegeocodeAddress()
					.getFormatAddress();
			addressText.setText(address);
		}
	}

	@Override
	protected void onStop() {
		// The progress dialog is dismissed when the screen stops, so it does not outlive the
		// visible activity.
		dismissProgress();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops the three-second refresh. Each task field is nulled after
		// being cancelled.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (videoLoadTask != null) {
			videoLoadTask.cancel(true);
			videoLoadTask = null;
		}
		if (cameraUrlTask != null) {
			cameraUrlTask.cancel(true);
			cameraUrlTask = null;
		}
	}

	/**
	 * Empty, so query does nothing on the map screen.
	 */
	public void btnClickQuery(View v) {
	}

	public void clickMore(View v) {
	}

	private VmsNetClient videoApi;
	Marker selectedMarker;
	private GeocodeSearch geocodeSearch;
	VideoTreeLoadTask videoLoadTask;
	VideoPlayTask cameraUrlTask;
	ProgressDialog progressDialog;
	private RealPlayInfo sessionResult;
	String sessionId;
	String userName = "";
	String password = "";
	int pageIndex = 1;
	int pageSize = 0;
	String serverAddr = "";
	String userAddr = "";
	String cameraCode = "";
	double latitude = 0.0D;
	double longitude = 0.0D;
	List cameraList = new ArrayList();

	List videoCameras;
	List markers;

	final void dismissProgress() {
		// Does nothing when the dialog was never built or is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final String getHKCameraUrl(String cameraCode, String sessionId,
			String type) {
		Log.d("", (new StringBuilder("debug getHKCameraUrl mHKSession:"))
				.append(sessionId).toString());
		// A fresh RealPlayInfo is filled on each call. Its url is returned only on success; on
		// failure the client error is logged and null is returned.
		sessionResult = new RealPlayInfo();
		if (videoApi.getRealPlayUrl(type, sessionId, cameraCode, sessionResult)) {
			return sessionResult.url;
		} else {
			Log.d("", (new StringBuilder("debug getHKCameraUrl err:"))
					.append(videoApi.getErrorMessage()).toString());
			return null;
		}
	}

	public void forMap(View v) {
		// Switches back to the list screen in a new task and closes this map.
		CommonUtils.startActivityInNewTask(context, TrafficMain.class);
		finish();
	}

	public boolean login(String address, String username, String password,
			int clientType) {
		SiteInfo siteInfo = new SiteInfo();
		Log.d("", (new StringBuilder("debug servAddr:")).append(address)
				.toString());
		Log.e("", (new StringBuilder("debug userName:")).append(username)
				.toString());
		boolean success = videoApi.login(address, username, password,
				clientType, siteInfo);

		// On success the site name becomes sessionId for later getHKCameraUrl calls. On failure
		// sessionId keeps its earlier value.
		if (success) {
			sessionId = siteInfo.siteName;
			Log.d("", "debug login success");
		} else {
			Log.d("", (new StringBuilder("debug login err:"))
					.append(videoApi.getErrorMessage()).toString());
		}
		return success;
	}
}
