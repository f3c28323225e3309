/*
 * Handles the two filter tabs of TripHelpMain. The tapped tab gets the highlighted background and
 * the other tab the plain one. DialogCommntActivity is then started for a result, with that tab's
 * list under "dataList" and a resultCode extra that names the tab.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class TabClickListener implements View.OnClickListener {
	final TripHelpMain main;
	
	TabClickListener(final TripHelpMain main) {
		this.main = main;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn2 :
				main.typeButton.setBackgroundResource(R.drawable.btn_spanner_b);
				main.subjectButton.setBackgroundResource(R.drawable.btn_spanner);
				Intent intent0 = new Intent(main.context, DialogCommntActivity.class);
		Bundle bundle0 = new Bundle();
		// putSerializable needs this cast, which throws ClassCastException if the list's runtime
		// type is not Serializable.
		bundle0.putSerializable("dataList", (Serializable) main.typeList);
		// Both tabs use request code 2; the result code (2 type, 5 subject) tells the lists apart.
		intent0.putExtra("resultCode", 2);
		intent0.putExtras(bundle0);
		main.startActivityForResult(intent0, 2);
				
				break;
			case R.id.btn3 :
				main.subjectButton
						.setBackgroundResource(R.drawable.btn_spanner_b);
				main.typeButton.setBackgroundResource(R.drawable.btn_spanner);
				Intent intent1 = new Intent(main.context, DialogCommntActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("dataList", (Serializable) main.subjectList);
				intent1.putExtra("resultCode", 5);
				intent1.putExtras(bundle1);
				main.startActivityForResult(intent1, 2);
				break;
			default :
				break;
		}
	}
}
