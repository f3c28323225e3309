/*
 * Holder for one member row that keeps the inflated row view and caches its mobile, email and
 * delete views, which start null and are looked up by the adapter.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class AddJoinMemberHolder {
	
	final AddJoinActivity	activity;
	View view = null;
	TextView mobileText = null;
	TextView emailText = null;
	Button deleteButton = null;

	public AddJoinMemberHolder(AddJoinActivity addJoinActivity, View view) {
		activity = addJoinActivity;
		this.view = view;
		this.mobileText = null;
		this.emailText = null;
		this.deleteButton = null;
	}
}
