/*
 * Delete-button handler that reads a member index from the view's tag and starts a
 * DeleteTripItemTask for that member.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;

final class MyTripDeleteListener implements View.OnClickListener {

	final MyTripDetail detail;

	MyTripDeleteListener(final MyTripDetail myTripDetail) {
		detail = myTripDetail;
	}
	
	@Override
	public final void onClick(final View view) {
		int position = Integer.parseInt(view.getTag().toString());
		(new DeleteTripItemTask(this, position)).execute(new String[] {""});
	}

}
