/*
 * Holds one feedback row's view together with its parent Feedback, and caches the child views it
 * looks up. The distance TextView is found on the first getDistanceView call and reused after
 * that, so later calls skip the view-tree search.
 */
package com.tordalix.CDTravel.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class ItemViewHolder
{
    View             itemView          =   null;
    TextView         titleView         =   null;
    ImageView        iconView          =   null;
    RatingBar        ratingBar         =   null;
    TextView         timeView          =   null;
    TextView         distanceView      =   null;
    LinearLayout     layout            =   null;

    final Feedback parent;

    public ItemViewHolder(Feedback parent, View view) {

        this.parent         =   parent;
        this.itemView       =   view;
    }

    public final TextView getDistanceView() {

        // Lazy lookup: the first call searches itemView for txtDistance and later calls return the
        // cached reference.
        if(this.distanceView == null) this.distanceView = (TextView )this.itemView.findViewById(R.id.txtDistance);
        return this.distanceView;
    }

}
