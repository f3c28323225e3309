// Stand-in for the AMap 3D map SDK class SupportMapFragment: a support-library fragment showing an empty view and owning one stand-in AMap.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private AMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	/**
	 * The same map for the fragment's whole life, made on first use.
	 */
	public synchronized AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}
}
