/*
 * Per-row cache for the announcement list, holding the row view, its label looked up on first use,
 * and the owning list.
 */
package com.tordalix.CDTravel.travelHelp;

import android.view.View;
import android.widget.TextView;

public final class AnnListHolder {
	public AnnListHolder(TravelAnnList annList, View item)
	{
		view = null;
		label = null;
		list = annList;
		view = item;
	}

	final TravelAnnList list;
	View view;
	TextView label;

}
