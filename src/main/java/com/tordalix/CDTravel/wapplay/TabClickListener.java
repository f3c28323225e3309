/*
 * Handles the two filter buttons above the list. Each one highlights its own button and resets the
 * other. It then opens DialogCommntActivity for a result with request code 1, passing dataList and
 * a resultCode extra. btn2 sends the sort options with 5, and btn1 sends the categories with 2.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class TabClickListener implements View.OnClickListener {
	final WapPlayMain1 activity;

	TabClickListener(WapPlayMain1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		// Views other than btn1 and btn2 are ignored.
		default:
			return;
		case R.id.btn2:
			this.activity.orderButton.setBackgroundResource(R.drawable.btn_spanner_b);
			this.activity.categoryButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent localIntent = new Intent(this.activity.context, DialogCommntActivity.class);
			Bundle paramViewBundle = new Bundle();
			paramViewBundle.putSerializable("dataList", (Serializable) this.activity.sortOptions);
			localIntent.putExtra("resultCode", 5);
			localIntent.putExtras(paramViewBundle);
			this.activity.startActivityForResult(localIntent, 1);
			return;
		// btn1 has no statements of its own, so it leaves the switch and runs the category code
		// below.
		case R.id.btn1:
		}
		this.activity.categoryButton.setBackgroundResource(R.drawable.btn_spanner_b);
		this.activity.orderButton.setBackgroundResource(R.drawable.btn_spanner);
		Intent localIntent1 = new Intent(this.activity.context, DialogCommntActivity.class);
		Bundle localBundle = new Bundle();

		localBundle.putSerializable("dataList", (Serializable) this.activity.categories);
		localIntent1.putExtra("resultCode", 2);
		localIntent1.putExtras(localBundle);
		this.activity.startActivityForResult(localIntent1, 1);
	}
}
