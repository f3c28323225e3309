/*
 * Handles a pick in the pay-type list: stores the chosen FilterOption on WapPlayDetail, hides the
 * list and shows the option's name in choiseText.
 */
package com.tordalix.CDTravel.wapplay;

import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

final class WapPlayDetailItemClickListener implements AdapterView.OnItemClickListener {
	final WapPlayDetail owner;

	WapPlayDetailItemClickListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long l) {
		// The clicked position indexes owner.payTypes directly, so the list on screen must show
		// payTypes in the same order.
		owner.selectedPayType = (FilterOption) this.owner.payTypes.get(position);
		owner.spinnerLayout.setVisibility(View.GONE);
		owner.choiseText.setText(owner.selectedPayType.getName());
	}
}
