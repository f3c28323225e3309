/*
 * Handles taps on the shop list's area and comment buttons. It highlights the tapped button and
 * resets the other. It then opens the matching picker screen for a result. The request code and
 * the "resultCode" extra are 2 for area and 3 for comment, which ShopMain.onActivityResult matches
 * to apply the choice.
 */
package com.tordalix.CDTravel.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class ShopMainClickListener implements android.view.View.OnClickListener {

	final ShopMain activity;
	
	ShopMainClickListener(ShopMain shopmain) {
		activity = shopmain;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn3: {
			activity.commentButton.setBackgroundResource(R.drawable.btn_spanner_b);
			activity.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(activity.context, DialogCommntActivity.class);
			Bundle outstate = new Bundle();
			// The comment picker receives the activity's commentList under "dataList", and the
			// area picker gets no list.
			outstate.putSerializable("dataList",
					(Serializable) activity.commentList);
			intent.putExtra("resultCode", 3);
			intent.putExtras(outstate);

			activity.startActivityForResult(intent, 3);
			break;
		}
		case R.id.btn2: {
			activity.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
			activity.commentButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(activity.context, DialogAddressActivity.class);
			
			intent.putExtra("resultCode", 2);
			activity.startActivityForResult(intent, 2);
			break;
		}
		// Views other than these two buttons are ignored.
		default:
			break;
		}
	}
}
