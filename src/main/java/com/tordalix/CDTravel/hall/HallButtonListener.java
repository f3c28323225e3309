/*
 * Handles the two filter buttons on the hall list. Each button highlights itself, resets the other
 * button's background, and opens a picker for a result. The area picker uses request code 2, and
 * the other picker uses 3 and also receives main.results as "dataList". Each intent's "resultCode"
 * extra carries the same number as its request code.
 */
package com.tordalix.CDTravel.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class HallButtonListener implements View.OnClickListener {
	final HallMain main;
	
	HallButtonListener(HallMain main) {
		super();
		this.main = main;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn2:
			// 切换Button样式
			main.btnArea.setBackgroundResource(R.drawable.btn_spanner_b);
			main.btnCategory.setBackgroundResource(R.drawable.btn_spanner);
			Intent mIntent = new Intent(main.context,
					DialogAddressActivity.class);
			mIntent.putExtra("resultCode", 2);
			main.startActivityForResult(mIntent, 2);
			break;
		case R.id.btn3:

			// 切换Button样式
			main.btnCategory.setBackgroundResource(R.drawable.btn_spanner_b);
			main.btnArea.setBackgroundResource(R.drawable.btn_spanner);
			Intent cIntent = new Intent(main.context,
					DialogCommntActivity.class);
			Bundle bundle = new Bundle();
			// main.results must be Serializable, or the cast fails before the picker opens.
			bundle.putSerializable("dataList", (Serializable) main.results);
			cIntent.putExtra("resultCode", 3);
			cIntent.putExtras(bundle);
			main.startActivityForResult(cIntent, 3);

			break;
	}
	}
}
