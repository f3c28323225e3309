/*
 * Opens CustomTripDetail for a TripScheme, sending its area id, name, type, start and end time in
 * the "map" extra plus the scheme id. The "resultCode" extra of 1 is what sets this apart from the
 * open and start listeners. Those send 2 and 3 but use the same request code 1.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import model.TripScheme;

final class SchemeEditClickListener implements View.OnClickListener {
	final TraceLoadTask owner;
	private final TripScheme scheme;
	SchemeEditClickListener(TraceLoadTask arg1, TripScheme arg2) {
		owner = arg1;
		scheme = arg2;
	}
	@Override
	public final void onClick(View v) {
		Map<String, String> tmpMap = new HashMap<String, String>();
		tmpMap.put("Id",scheme.getSAreaId());
		tmpMap.put("Name",scheme.getSAreaName());
		tmpMap.put("Type",scheme.getBizType());
		tmpMap.put("StartUtc",scheme.getStartUtc());
		tmpMap.put("EndUtc",scheme.getEndUtc());
		
		Intent intent = new Intent(owner.main.activityContext,CustomTripDetail.class);
		intent.putExtra("resultCode", 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) tmpMap);
		intent.putExtras(bundle);
		intent.putExtra("schemeId", scheme.getId());
		owner.main.startActivityForResult(intent, 1);
	}
}
