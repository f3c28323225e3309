/*
 * Dispatches clicks from the area, distance and order buttons of the navigation list screen. The
 * area and distance buttons each highlight themselves, un-highlight the other and open a picker
 * screen for a result. The order button switches between the filter button row and the order-type
 * row.
 */
package com.tordalix.CDTravel.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class MainButtonListener implements View.OnClickListener {
	final NavigationMain main;
	
	MainButtonListener(NavigationMain m){
		main = m;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn2:
			main.areaButton.setBackgroundResource(
					R.drawable.btn_spanner_b);
			main.distanceButton.setBackgroundResource(
					R.drawable.btn_spanner);
			Intent intent1 = new Intent(main.context,
					DialogAddressActivity.class);
			intent1.putExtra("resultCode", 2);
			main.startActivityForResult(intent1, 2);
			break;
		// The distance picker receives the current filter options. Its code, passed both as the
		// request code and as the resultCode extra, is 4 when the query method is GetSpotList and
		// 3 otherwise. NavigationMain handles results 3 and 4 the same way.
		case R.id.btn3:
			main.distanceButton.setBackgroundResource(
					R.drawable.btn_spanner_b);
			main.areaButton.setBackgroundResource(
					R.drawable.btn_spanner);
			Intent intent2 = new Intent(main.context,
					DialogCommntActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("dataList",(Serializable)main.filterList);
			if (((String) main.params.get("method")).trim().equals("GetSpotList")) {
				intent2.putExtra("resultCode", 4);
				intent2.putExtras(b);
				main.startActivityForResult(
						intent2, 4);
			} else {
				intent2.putExtra("resultCode", 3);
				intent2.putExtras(b);
				main.startActivityForResult(
						intent2, 3);
			}
			break;
		case R.id.btn_order:
			// Only one of the two rows is visible at a time, and the order button's background
			// shows which one.
			if (main.orderLine.getVisibility() == View.GONE) {
				main.buttonLine.setVisibility(View.GONE);
				main.orderLine.setVisibility(View.VISIBLE);
				main.orderButton.setBackgroundResource(
						R.drawable.btn_order_b);
			} else {
				main.buttonLine.setVisibility(View.VISIBLE);
				main.orderLine.setVisibility(View.GONE);
				main.orderButton.setBackgroundResource(
						R.drawable.btn_order_a);
			}
			break;
		}
	}
}
