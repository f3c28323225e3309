/*
 * Tapping a phone row records its number on the activity, cancels any list load in progress and
 * marks the row selected. It then shows a toast if the number is empty, or otherwise asks for
 * confirmation before dialing through PhoneCallClickListener.
 */
package com.tordalix.CDTravel.callPhone;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

final class CallphoneItemClickListener implements AdapterView.OnItemClickListener {

	final CallphoneMain main;
	
	CallphoneItemClickListener(CallphoneMain callphonemain) {
		main= callphonemain;
	}
	
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		main.selectedPhone = (String) ((HashMap) main.items.get(i))
				.get("Phone");
		
		// If the task has not finished, cancelling runs its onCancelled, which steps the page back
		// so the unloaded page is asked for again.
		main.listTask.cancel(true);
		main.adapter.setSelectedPosition(i);
		main.adapter.notifyDataSetChanged();
		if (main.selectedPhone == null || "".equals(main.selectedPhone)) {
			Toast.makeText(main.context,"号码为空", 1000)
					.show();
		} else {
			AlertDialog.Builder builder = (new AlertDialog.Builder(
					main.context)).setTitle("系统提示");
			builder.setMessage((new StringBuilder("确定拨打电话号码："))
					.append(main.selectedPhone).append("?")
					.toString());
			builder.setNeutralButton("确定",
					new PhoneCallClickListener(this)).setNegativeButton(
					"取消", null);
			builder.show();
		}
	}
}
