/*
 * Handles the two filter buttons of the main screen. The tapped button gets the highlighted
 * background and the other gets the plain one, and a picker activity is started for a result. The
 * request code, also sent as the resultCode extra, is 2 for the address picker and 3 for the
 * comment picker. The comment picker also receives the current filterItems list.
 */
package com.tordalix.CDTravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class MainButtonClickListener
		implements android.view.View.OnClickListener
{
	final ActivityMain mainActivity;

	MainButtonClickListener(ActivityMain activitymain)
	{
		mainActivity = activitymain;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;

		case R.id.btn2:
			mainActivity.btnFirstFilter.setBackgroundResource(R.drawable.btn_spanner_b);
			mainActivity.btnSecondFilter.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(mainActivity.context,
					DialogAddressActivity.class);
			intent.putExtra("resultCode", 2);
			mainActivity.startActivityForResult(intent, 2);
			break;

		case R.id.btn3:
			mainActivity.btnSecondFilter.setBackgroundResource(R.drawable.btn_spanner_b);
			mainActivity.btnFirstFilter.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent1 = new Intent(mainActivity.context,
					DialogCommntActivity.class);
			Bundle bundle = new Bundle();
			// At runtime filterItems must be a Serializable list, or this cast throws
			// ClassCastException.
			bundle.putSerializable("dataList", (Serializable) (mainActivity.filterItems));
			intent1.putExtra("resultCode", 3);
			intent1.putExtras(bundle);
			mainActivity.startActivityForResult(intent1, 3);
			break;
		}
	}
}
