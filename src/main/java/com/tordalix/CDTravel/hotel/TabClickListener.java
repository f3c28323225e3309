/*
 * Handles HotelMain's three filter tabs. The tapped button gets the highlighted background and the
 * other two the normal one, then a picker activity starts for a result. btn1 and btn3 open
 * DialogCommntActivity with areaList or rankList as "dataList". btn2 opens DialogAddressActivity
 * without a list. Each tab passes the same number, 1, 2 or 3, as both the request code and the
 * "resultCode" extra.
 */
package com.tordalix.CDTravel.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

/**
 * Tab点击
 */
final class TabClickListener implements View.OnClickListener {
	final HotelMain activity;
	TabClickListener(HotelMain activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// A click from a view with any other id matches no case and does nothing.
		switch (v.getId()) {
		// 第一个点击
		case R.id.btn1:
			this.activity.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
			this.activity.secondFilterButton.setBackgroundResource(R.drawable.btn_spanner);
			this.activity.thirdFilterButton.setBackgroundResource(R.drawable.btn_spanner);
			intent = new Intent(this.activity.context, DialogCommntActivity.class);
			Bundle bundle = new Bundle();// 存放的数据集
			bundle.putSerializable("dataList", (Serializable) activity.areaList);
			intent.putExtra("resultCode", 1);
			intent.putExtras(bundle);
			// Request code 1 matches the "resultCode" extra above. The choice comes back through
			// HotelMain's onActivityResult.
			this.activity.startActivityForResult(intent, 1);
			break;
		// 地址点击
		case R.id.btn2:
			this.activity.secondFilterButton.setBackgroundResource(R.drawable.btn_spanner_b);
			this.activity.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			this.activity.thirdFilterButton.setBackgroundResource(R.drawable.btn_spanner);
			intent = new Intent(this.activity.context, DialogAddressActivity.class);
			intent.putExtra("resultCode", 2);
			this.activity.startActivityForResult(intent, 2);
			break;
		// 第三个点击
		case R.id.btn3:
			this.activity.thirdFilterButton.setBackgroundResource(R.drawable.btn_spanner_b);
			this.activity.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			this.activity.secondFilterButton.setBackgroundResource(R.drawable.btn_spanner);
			intent = new Intent(this.activity.context, DialogCommntActivity.class);
			Bundle bundle1 = new Bundle();// 存放的数据集
			bundle1.putSerializable("dataList", (Serializable) activity.rankList);
			intent.putExtra("resultCode", 3);
			intent.putExtras(bundle1);
			this.activity.startActivityForResult(intent, 3);
			break;
		}
	}
}
