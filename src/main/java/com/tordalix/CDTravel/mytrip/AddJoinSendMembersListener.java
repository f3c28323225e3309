/*
 * On click, passes the activity's member list to the MemberSendToOthers screen as the "userList"
 * extra, then finishes every activity held by ActivityStack.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.triphelp.MemberSendToOthers;

import java.io.Serializable;

final class AddJoinSendMembersListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinSendMembersListener(final AddJoinActivity addJoinActivity) {
		activity = addJoinActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Bundle b = new Bundle();
		// The cast requires userList's runtime type to be Serializable; otherwise it throws
		// ClassCastException.
		b.putSerializable("userList", (Serializable) activity.userList);
		CommonUtils.startActivityWithExtras(activity.context, b,
				MemberSendToOthers.class);
		ActivityStack.getInstance().finishAll();
	}

}
