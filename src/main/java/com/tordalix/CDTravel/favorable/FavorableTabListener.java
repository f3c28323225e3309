/*
 * Handles the two filter buttons of FavorableMain and ignores any other view id. The pressed
 * button gets the highlighted background and the other the plain one, then a picker activity opens
 * for a result.
 */
package com.tordalix.CDTravel.favorable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class FavorableTabListener implements android.view.View.OnClickListener {

	FavorableTabListener(FavorableMain favorableMain) {
		this.main = favorableMain;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			main.categoryButton
					.setBackgroundResource(R.drawable.btn_spanner_b);
			main.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(main.context,
					DialogCommntActivity.class);
			Bundle bundle = new Bundle();
			// The category picker receives FavorableMain's bizTypeFilters list. Request code 1 and
			// the "resultCode" extra 1 mark this launch as the category pick.
			bundle.putSerializable("dataList",
					(Serializable) main.bizTypeFilters);
			intent.putExtra("resultCode", 1);
			intent.putExtras(bundle);
			main.startActivityForResult(intent, 1);
			break;
		case R.id.btn2:
			main.areaButton
					.setBackgroundResource(R.drawable.btn_spanner_b);
			main.categoryButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent1 = new Intent(main.context,
					DialogAddressActivity.class);
			// The area picker gets no list, only request code 2 and the extra 2.
			intent1.putExtra("resultCode", 2);
			main.startActivityForResult(intent1,
					2);
			break;
		default:
			break;
		}
	}

	final FavorableMain main;
}
