package com.tordalix.CDTravel.Utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.LatLonPoint;

/**
 * Map helpers shared by the map screens: the map SDK's LatLng to the search SDK's LatLonPoint, and
 * the check that a map fragment has given a usable AMap.
 */
public final class LatLonConverter
{

	private LatLonConverter()
	{
	}

	/**
	 * The same coordinates as a search point, e.g. for a route start picked on the map.
	 */
	public static LatLonPoint toLatLonPoint(LatLng latlng)
	{
		return new LatLonPoint(latlng.latitude, latlng.longitude);
	}

	/**
	 * False (with a prompt) while the map is not ready, so callers wire their map listeners only to
	 * a real map.
	 */
	public static boolean checkMapReady(Context context, AMap map)
	{
		if (map == null)
		{
			PromptUtils.show(context, "地图尚未准备好，请稍候再试");
			return false;
		}
		return true;
	}
}
