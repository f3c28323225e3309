// Stand-in for the AMap search SDK class AMapException: the checked error a search, route or geocoding call throws.
package com.amap.api.search.core;

public class AMapException extends Exception {

	private static final long serialVersionUID = 1L;

	public AMapException(String errorMessage) {
		super(errorMessage);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
