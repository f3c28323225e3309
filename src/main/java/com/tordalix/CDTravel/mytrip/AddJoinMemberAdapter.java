/*
 * List adapter that draws one row per entry in the activity's userList, showing each entry's
 * Mobile and Email values and a delete button. getCount reads the list size directly, so the
 * String array passed to the constructor does not set the row count. Each call builds a new row
 * and holder, and each row's delete button gets a MemberRemoveListener bound to that row's
 * position.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import java.util.HashMap;

public final class AddJoinMemberAdapter extends ArrayAdapter {
	
	final AddJoinActivity activity;
	int selectedPosition = -1;

	public AddJoinMemberAdapter(final AddJoinActivity addJoinActivity,
			final Activity context, final String[] values) {
		super(context, R.layout.fl_mytrip_join_item, values);
		activity = addJoinActivity;
	}
	
	@Override
	public final int getCount() {
		return activity.userList.size();
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so each row's child
		// views are looked up again.
		LayoutInflater inflater = ((Activity) activity.context).getLayoutInflater();
		View rowView = inflater.inflate(R.layout.fl_mytrip_join_item, parent,
				false);
		AddJoinMemberHolder holder = new AddJoinMemberHolder(activity, rowView);
		// fill data
		if (activity.userList.size() > 0) {
			if (holder.mobileText == null) {
				holder.mobileText = (TextView) holder.view.findViewById(R.id.Txt2);
			}
			holder.mobileText.setText((CharSequence) ((HashMap) activity.userList.get(position)).get("Mobile"));
			if (holder.emailText == null) {
				holder.emailText = (TextView) holder.view.findViewById(R.id.Txt3);
			}
			holder.emailText.setText((CharSequence) ((HashMap) activity.userList.get(position)).get("Email"));
			if (holder.deleteButton == null) {
				holder.deleteButton = (Button) holder.view.findViewById(R.id.del);
			}
			// Binds the delete button to this row's index in userList; MemberRemoveListener
			// removes that index and notifies userAdapter.
			holder.deleteButton.setOnClickListener(new MemberRemoveListener(this, position));
		}
		return rowView;
	}

}
