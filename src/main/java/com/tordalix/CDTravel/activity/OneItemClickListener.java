/*
 * Opens the main list screen for a tapped category row, passing the FilterOption at that position
 * of bizItems under the key common.
 */
package com.tordalix.CDTravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class OneItemClickListener
		implements android.widget.AdapterView.OnItemClickListener
{
	final ActivityOne activity;

	OneItemClickListener(ActivityOne activityone)
	{
		activity = activityone;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		Bundle bundle = new Bundle();
		// The FilterOption must be Serializable for the Bundle to carry it; otherwise this cast
		// throws ClassCastException.
		bundle.putSerializable("common", (Serializable) (activity.bizItems
				.get(i)));
		CommonUtils.startActivityWithExtras(activity.context, bundle,
				ActivityMain.class);
	}
}
