/*
 * Routes clicks from three CustomTripDetail controls. The start and end time controls both open
 * dialog 5 and record in timeChoice which one was pressed. The place control shows a four-item
 * list, and the pick is handled by ServiceTypeClickListener.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.view.View;

import com.tordalix.CDTravel.R;

final class CustomTripItemClickListener implements View.OnClickListener {
	final CustomTripDetail activity;
	CustomTripItemClickListener(CustomTripDetail customDetail){
		activity = customDetail;
	}

	@Override
	public final void onClick(View source){
		switch(source.getId()){
		case R.id.choicestartutc:
			activity.showDialog(5);
			// timeChoice is 1 for start and 2 for end; both controls open the same dialog id, so
			// this field alone tells them apart.
			activity.timeChoice = 1;
			break;
		case R.id.choiceendutc:
			activity.showDialog(5);
			activity.timeChoice = 2;
			break;
		case R.id.choiceplace:
			final CharSequence[] items = { "景区","酒店","餐厅","购物"};
			AlertDialog.Builder valueAdapter = new AlertDialog.Builder(activity.activityContext);
			valueAdapter.setTitle("选择修改项目");
			valueAdapter.setItems(items, new ServiceTypeClickListener(this));
			valueAdapter.create().show();
			break;
		default:
			break;
		}
	}
}
