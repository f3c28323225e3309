/*
 * Handles a tap on an order-type radio button. It resets every button in the group to the normal
 * background and highlights the tapped one. It then stores the tapped button's tag option as
 * NavigationMain.orderType and restarts the search from page 1 with a new QueryTask.
 */
package com.tordalix.CDTravel.navigation;

import android.view.View;
import android.widget.RadioGroup;

import com.tordalix.CDTravel.R;
import model.FilterOption;

final class OrderTypeClickListener implements View.OnClickListener {

	private final RadioGroup group;
	
	final NavigationMain main;
	
	OrderTypeClickListener(NavigationMain m,RadioGroup group){
		main = m;
		this.group = group;
	}

	@Override
	public final void onClick(View view) {
		int i = 0;
		while (true) {
			if (i >= group.getChildCount()) {
				view.setBackgroundResource(R.drawable.btn_order_item_b);
				main.orderType = ((FilterOption) view.getTag());
				main.keyword = main.queryInput.getText().toString();
				main.pageIndex = 1;
				main.items.clear();
				main.queryTask.cancel(true);
				main.queryTask = new QueryTask(main);
				main.queryTask.execute("");
				return;
			}
			View child = group.getChildAt(i);
			child.setBackgroundResource(R.drawable.btn_order_item);
			i = i + 1;
		}
	}
}
