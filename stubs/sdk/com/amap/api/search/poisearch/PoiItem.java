// Stand-in for the AMap search SDK class PoiItem: one place found by PoiSearch.
package com.amap.api.search.poisearch;

import com.amap.api.search.core.LatLonPoint;

public class PoiItem {

	private final LatLonPoint point;
	private final String title;
	private final String type;
	private final String address;
	private final String tel;

	PoiItem(LatLonPoint point, String title, String type, String address, String tel) {
		this.point = point;
		this.title = title;
		this.type = type;
		this.address = address;
		this.tel = tel;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
