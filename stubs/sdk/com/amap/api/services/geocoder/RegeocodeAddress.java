// Stand-in for the AMap services SDK class RegeocodeAddress: the address a reverse geocode found, as one line of text.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	/** Null when no address was found for the point. */
	public String getFormatAddress() {
		return formatAddress;
	}
}
