/*
 * Holds the views of one list row for an ActivityOne screen; the constructor stores the activity
 * and the row view.
 */
package com.tordalix.CDTravel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ActivityOneViewHolder {
    final ActivityOne activity;
    View itemView;
    ImageView iconView;
    TextView titleView;
    
    public ActivityOneViewHolder(ActivityOne activityone, View view) {
        activity = activityone;

        // The icon and title views stay null here; only itemView is set, from the constructor
        // argument.
        itemView = null;
        iconView = null;
        titleView = null;
        itemView = view;
    
    }
}
