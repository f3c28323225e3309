// Stand-in for the AMap map SDK class UiSettings: records which on-map controls the app asked for; shows none.
package com.amap.api.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}
}
