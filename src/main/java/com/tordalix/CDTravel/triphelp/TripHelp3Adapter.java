/*
 * Draws TripHelp3's userList as rows that show each entry's Mobile and Email with a delete button.
 * getCount and getView use help.userList instead of the array passed to the base class, so the
 * rows follow RemoveItemListener's removals after notifyDataSetChanged.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class TripHelp3Adapter extends ArrayAdapter {
	final TripHelp3 help;
	
	public TripHelp3Adapter(final TripHelp3 help, Activity activity, String[] objects) {
		super(activity, 
				R.layout.fl_triphelp_3_item, objects);
		this.help = help;
	}

	int selectedPosition = -1;

	@Override
	public int getCount()
	{
		return help.userList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		// Each call inflates a new row and ignores convertView, so every row gets new views and a
		// new holder.
		view = ((Activity) help.context).getLayoutInflater().inflate(R.layout.fl_triphelp_3_item,
				parent,
				false);

		TripHelp3ViewHolder holder = new TripHelp3ViewHolder(help, view);
		if (help.userList.size() > 0) {
			if (holder.mobileView == null) {
				holder.mobileView = (TextView) holder.view.findViewById(R.id.Txt2);
			}
			holder.mobileView.setText(help.userList.get(position).get("Mobile"));
			if (holder.emailView == null) {
				holder.emailView = (TextView) holder.view.findViewById(R.id.Txt3);
			}
			holder.emailView.setText(help.userList.get(position).get("Email"));
			if (holder.deleteButton == null) {
				holder.deleteButton = (Button) holder.view.findViewById(R.id.del);
			}
			// The listener keeps the position this row was drawn at; a removal shifts the later
			// entries, and the redraw gives each row a listener for its new position.
			holder.deleteButton.setOnClickListener(new RemoveItemListener(this, position));
		}
		return view;
	}
}
