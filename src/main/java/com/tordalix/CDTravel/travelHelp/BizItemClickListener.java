/*
 * On a row tap, marks the row selected, cancels the screen's load task and asks before dialling
 * the row's "Tel" value. The confirm button hands the number to BizCallDialogListener, while the
 * cancel button has no listener and only closes the dialog.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BizItemClickListener implements AdapterView.OnItemClickListener{

	BizItemClickListener(TravelBizactivity activity) {
		bizActivity = activity;
	}

	final TravelBizactivity bizActivity;
	
	@Override
	public final void onItemClick(AdapterView<?> l, View v,
			int position, long id) {
		bizActivity.bizAdapter.setSelectedPosition(position);
		bizActivity.bizAdapter.notifyDataSetChanged();
		bizActivity.loadTask.cancel(true);
		final String value = (String)((HashMap<Object, Object>)bizActivity.items.get(position)).get("Tel");
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				bizActivity.context).setTitle("系统提示");
		dialog.setMessage("确定拨打电话号码："+value+"?");
		dialog.setNeutralButton("确定", new BizCallDialogListener(this, value));
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

}
