/*
 * Hands TripHelp3's userList to MemberSendToOthers as the serialized "userList" extra. The launch
 * is issued first, and then finishAll closes the activities recorded in ActivityStack.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class TripHelp3ShareMemberListener implements DialogInterface.OnClickListener {
	final TripHelp3 tripHelp;
	TripHelp3ShareMemberListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onClick(DialogInterface p1, int p2){
		Bundle bundle = new Bundle();
		bundle.putSerializable("userList", (Serializable) tripHelp.userList);
		CommonUtils.startActivityWithExtras(tripHelp.activityContext,bundle,MemberSendToOthers.class);
		ActivityStack.getInstance().finishAll();
	}
}
