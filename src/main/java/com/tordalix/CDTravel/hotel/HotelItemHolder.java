/*
 * Caches the child widgets of one hotel list row, so the adapter looks each widget up by id only
 * once per recycled row view. The constructor keeps the row view and leaves every widget field
 * null. getDistanceView fills its own field on first use, and HotelListAdapter fills the other
 * fields the same way.
 */
package com.tordalix.CDTravel.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class HotelItemHolder {
    View itemView;//item对应的view对象
    LinearLayout layout;//对应item中的要素集合

    //各个要素及其对应的widget
    TextView nameView;
    TextView rankView;
    ImageView picView;
    RatingBar ratingBar;

    TextView distanceView;
	final HotelMain hotelMain;

	public HotelItemHolder(HotelMain hMain, View V) {
		hotelMain = hMain;
		itemView=null;
		nameView=null;
		picView=null;
		ratingBar=null;
		distanceView = null;
		rankView = null;
		layout=null;
		itemView=V;
	}

    /**
     * Looks up the distance label on the first call and returns the cached widget after that.
     */
    public final TextView getDistanceView() {
    	if(null == distanceView)
    	{
    		distanceView = (TextView)itemView.findViewById(R.id.txtDistance);
    	}
        return distanceView;
    }
}
