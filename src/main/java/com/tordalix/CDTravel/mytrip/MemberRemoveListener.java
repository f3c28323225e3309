/*
 * Delete-button handler for a member row that removes the entry at its bound position from
 * userList and tells userAdapter to redraw the list.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;

final class MemberRemoveListener implements View.OnClickListener {

	final AddJoinMemberAdapter adapter;
	private final int position;;

	MemberRemoveListener(final AddJoinMemberAdapter addJoinMemberAdapter,
			final int i) {
		adapter = addJoinMemberAdapter;
		position = i;
	}

	@Override
	public final void onClick(final View view) {
		adapter.activity.userList.remove(position);
		adapter.activity.userAdapter.notifyDataSetChanged();
	}

}
