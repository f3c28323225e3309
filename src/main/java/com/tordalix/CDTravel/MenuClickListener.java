/*
 * Forwards every click on a menu view to the main activity's menuClick method, passing along the
 * clicked view.
 */
package com.tordalix.CDTravel;

import android.view.View;

final class MenuClickListener
	implements android.view.View.OnClickListener
{
	public final void onClick(View v)
	{
		activity.menuClick(v);
	}

	MenuClickListener(CDTravelActivity cdtravelactivity)
	{
		activity = cdtravelactivity;
	}

	final CDTravelActivity activity;
}
