/*
 * Per-row holder kept in a list row's tag so that ShopListAdapter can reuse the row's child views.
 * The adapter fills most of the view fields lazily itself, while the distance view is looked up on
 * the first call of its getter.
 */
package com.tordalix.CDTravel.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class ShopItemHolder {
	public ShopItemHolder(ShopMain shopmain1, View view1)
    {
        super();
        shopMain = shopmain1;
        view = null;
        nameView = null;
        picView = null;
        ratingBar = null;
        commentNumView = null;
        distanceView = null;
        layout = null;
        view = view1;
    }

    public final TextView getDistanceView()
    {
        // The lookup happens once per holder; later calls return the cached view.
        if(distanceView == null)
            distanceView = (TextView)view.findViewById(R.id.txtDistance);
        return distanceView;
    }

    TextView commentNumView;
    TextView distanceView;
    LinearLayout layout;
    TextView nameView;
    ImageView picView;
    RatingBar ratingBar;
    final ShopMain shopMain;
    View view;
}
