/*
 * Handles the edit button on a trace row. It records the row index from the button's tag and then
 * shows a dialog of four place types, which EditTypeDialogListener turns into a search screen.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.view.View;

final class EditButtonListener implements View.OnClickListener {
	final LoadTraceTask owner;
	int selectedIndex = 0;
	
	EditButtonListener(final LoadTraceTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the row's index in the trace entries, set by LoadTraceTask;
		// EditTypeDialogListener later reads it as the request code.
		selectedIndex = Integer.parseInt(v.getTag().toString());
		
		CharSequence[] names = {"景区", "酒店", "餐厅", "购物"};
		AlertDialog.Builder dialog = new AlertDialog.Builder(owner.detail.context);
		dialog.setTitle("选择修改项目");
		dialog.setItems(names,
				new EditTypeDialogListener(this));
		
		dialog.create().show();
	}
}
