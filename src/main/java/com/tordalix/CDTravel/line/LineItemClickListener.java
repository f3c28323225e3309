/*
 * Opens TraceList for a tapped row of LineMain and passes the FilterOption at the tapped position
 * under the "common" key, which TraceList reads back in onCreate.
 */
package com.tordalix.CDTravel.line;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class LineItemClickListener implements android.widget.AdapterView.OnItemClickListener{
   final LineMain activity;
   LineItemClickListener(LineMain activity) {
       super();
       this.activity=activity;
}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2,long arg3){
		Bundle bundle = new Bundle();
		// The position from the list view indexes straight into activity.items, the same list the
		// adapter draws from.
		bundle.putSerializable("common", (Serializable)activity.items.get(arg2));
		CommonUtils.startActivityWithExtras(activity.context,bundle, TraceList.class);
		
	}
	
}
