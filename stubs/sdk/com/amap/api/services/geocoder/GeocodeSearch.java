// Stand-in for the AMap services SDK class GeocodeSearch: reverse geocoding handed on to android.location.Geocoder,
// run off the main thread with the answer delivered to the listener on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int code);

		void onRegeocodeSearched(RegeocodeResult result, int code);
	}

	/** Codes handed to the listener: the lookup ran, or it could not be made. */
	private static final int CODE_OK = 0;
	private static final int CODE_FAILED = 1;

	private final android.location.Geocoder system;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.system = new android.location.Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Looks up the nearest address to the query's point. The listener gets code 0 and the address
	 * (whose text is null when none was found), or a non-zero code and a null result when the lookup
	 * failed.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int code;
				try {
					// The query's radius and coordinate type are ignored here and only the nearest
					// address is asked for; the AMap service uses both to pick the address.
					List<Address> found = system.getFromLocation(query.point.getLatitude(),
							query.point.getLongitude(), 1);
					String text = (found == null || found.isEmpty()) ? null : format(found.get(0));
					result = new RegeocodeResult(new RegeocodeAddress(text));
					code = CODE_OK;
				} catch (Exception e) {
					code = CODE_FAILED;
				}
				final RegeocodeResult answer = result;
				final int answerCode = code;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						OnGeocodeSearchListener l = listener;
						if (l != null) {
							l.onRegeocodeSearched(answer, answerCode);
						}
					}
				});
			}
		}, "GeocodeSearch").start();
	}

	/** The address lines joined, or province, district and place name when it has no lines. */
	private static String format(Address address) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (address.getAddressLine(i) != null) {
				text.append(address.getAddressLine(i));
			}
		}
		if (text.length() == 0) {
			String[] parts = { address.getAdminArea(), address.getLocality(), address.getSubLocality(),
					address.getThoroughfare(), address.getFeatureName() };
			for (String part : parts) {
				if (part != null) {
					text.append(part);
				}
			}
		}
		return text.length() == 0 ? null : text.toString();
	}
}
