// Stand-in for the AMap map SDK class Marker: one marker the app added, holding its options and attached object; draws nothing.
package com.amap.api.maps.model;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private Object object;
	/** Tells the owning map that this marker left it. */
	private final Consumer<Marker> onRemove;
	/** Tells the owning map to open (true) or close (false) this marker's info window. */
	private final BiConsumer<Marker, Boolean> onInfoWindow;

	/**
	 * Made by the stand-in AMap only; the two callbacks lead back to it.
	 */
	public Marker(MarkerOptions options, Consumer<Marker> onRemove,
			BiConsumer<Marker, Boolean> onInfoWindow) {
		// Icon, anchor and visibility options are dropped, though the SDK marker uses them.
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.onRemove = onRemove;
		this.onInfoWindow = onInfoWindow;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void showInfoWindow() {
		onInfoWindow.accept(this, Boolean.TRUE);
	}

	public void hideInfoWindow() {
		onInfoWindow.accept(this, Boolean.FALSE);
	}

	public void remove() {
		onRemove.accept(this);
	}
}
