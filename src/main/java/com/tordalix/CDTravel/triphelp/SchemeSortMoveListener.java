/*
 * Moves one entry from position arg1 to arg2 in both the adapter's names and SchemeSort.items,
 * keeping the two lists aligned. For example, moving 0 to 2 in A, B, C removes A, leaving B, C,
 * and then inserts it at 2, giving B, C, A.
 */
package com.tordalix.CDTravel.triphelp;

import com.tordalix.CDTravel.ui.PositionCallback;

import model.TripScheme;

final class SchemeSortMoveListener implements PositionCallback {
	final SchemeSort sortActivity;
	SchemeSortMoveListener(SchemeSort arg1) {
		sortActivity = arg1;
	}
	@Override
	public final void onPositionChanged(int arg1, int arg2){ 
		String item = (String) sortActivity.adapter.getItem(arg1);
		sortActivity.adapter.remove(item); 
		sortActivity.adapter.insert(item, arg2);
		TripScheme itemModel = (TripScheme)sortActivity.items.get(arg1);
		sortActivity.items.remove(itemModel);
		sortActivity.items.add(arg2,itemModel);
	}
}
