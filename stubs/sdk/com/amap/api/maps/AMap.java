// Stand-in for the AMap 3D map SDK class AMap: records what the app gives it (markers, camera, layers, listeners); draws nothing.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	/** Markers on the map, in the order they were added. Timer threads add and remove them too. */
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private boolean myLocationEnabled;
	private boolean trafficEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	/** Marker whose info window is open, and the view the adapter gave for it (null: default window). */
	private Marker infoWindowMarker;
	private View infoWindowView;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public synchronized void moveCamera(CameraUpdate update) {
		// Zoom and tilt are kept as given, while the SDK map clamps them to the ranges it
		// supports.
		camera = update.applyTo(camera);
	}

	public synchronized Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this::removeMarker, this::toggleInfoWindow);
		markers.add(marker);
		return marker;
	}

	/**
	 * Removes every marker (and so any open info window).
	 */
	public synchronized void clear() {
		markers.clear();
		infoWindowMarker = null;
		infoWindowView = null;
	}

	private synchronized void removeMarker(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			infoWindowView = null;
		}
	}

	/**
	 * Opening asks the adapter for the window first and for the contents when it gives none, as a
	 * map would before drawing; only a marker still on the map can open one.
	 */
	private void toggleInfoWindow(Marker marker, Boolean show) {
		InfoWindowAdapter adapter;
		synchronized (this) {
			if (!show.booleanValue()) {
				if (infoWindowMarker == marker) {
					infoWindowMarker = null;
					infoWindowView = null;
				}
				return;
			}
			if (!markers.contains(marker)) {
				return;
			}
			adapter = infoWindowAdapter;
		}
		View view = null;
		if (adapter != null) {
			view = adapter.getInfoWindow(marker);
			if (view == null) {
				view = adapter.getInfoContents(marker);
			}
		}
		synchronized (this) {
			infoWindowMarker = marker;
			infoWindowView = view;
		}
	}
}
