/*
 * Plain holder for a camera entry's name, Wap and Iphone strings, address, remark, two flags and
 * coordinates. Only name, iphone, latitude and longitude have getters here; wap, address, enabled,
 * remark and selected can only be set. The coordinates are boxed Doubles, so they stay null until
 * set.
 */
package com.tordalix.CDTravel.video;

public final class VideoInfo {

	public VideoInfo() {
	}

	public final String getName() {
		return name;
	}

	public final void setLatitude(Double double1) {
		latitude = double1;
	}

	public final void setName(String s) {
		name = s;
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	public final String getIphone() {
		return iphone;
	}

	public final void setLongitude(Double double1) {
		longitude = double1;
	}

	public final void setWap(String s) {
		wap = s;
	}

	public final void setSelected(boolean flag) {
		selected = flag;
	}

	public final Double getLatitude() {
		return latitude;
	}

	public final void setIphone(String s) {
		iphone = s;
	}

	public final Double getLongitude() {
		return longitude;
	}

	public final void setAddress(String s) {
		address = s;
	}

	public final void setRemark(String s) {
		remark = s;
	}

	private String name;
	private String wap;
	private String iphone;
	private String address;
	private boolean enabled;
	private String remark;
	private boolean selected;
	private Double latitude;
	private Double longitude;
}
