/*
 * Binds the hotel maps in HotelMain.itemList to list rows. getView reuses a row's HotelItemHolder
 * through the view tag. It then fills the name, picture, grade stars, a rank label found in
 * HotelMain.areaList, and a distance text. All of these values are read from the map with the keys
 * Name, Pic, Grade, Rank and Distance. The adapter shares the drawables, the placeholder bitmap
 * and the app config held by HotelMain.
 */
package com.tordalix.CDTravel.hotel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import app.imageloader.ImageLoader;
import model.FilterOption;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class HotelListAdapter extends ArrayAdapter
{

    /**
     * The string array only satisfies the ArrayAdapter constructor. The row count and all row data
     * come from hotelMain.itemList instead.
     */
    public HotelListAdapter(HotelMain hotelmain, Activity activity, String as[])
    {
        super(activity, R.layout.fl_hotel_main_item_v, as);
        hotelMain = hotelmain;
        selectedPosition = -1;
    }

    public final void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    /**
     * The count follows itemList rather than the array given to the constructor, so items added to
     * itemList show up after the list is refreshed.
     */
    @Override
    public final int getCount()
    {
        return hotelMain.itemList.size();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        HotelItemHolder hitemholder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored as the
        // tag, so a recycled view returns the holder with its widgets already found.
        if(null == view)
        {
            view = ((Activity)hotelMain.context).getLayoutInflater().inflate(R.layout.fl_hotel_main_item_v, viewgroup, false);
            hitemholder = new HotelItemHolder(hotelMain,view);
            view.setTag(hitemholder);
        } else
        {
            hitemholder = (HotelItemHolder)view.getTag();
        }
        // With an empty itemList the recycled view is returned as it is, without binding any data.
        if(hotelMain.itemList.size() > 0)
        {
        	// 奇偶行使用不同的背景
        	if(i%2 == 0)
            {
            	// Even positions (0, 2, …) get the blue background and odd positions get the white
            	// one, which gives alternating row colours.
            	hitemholder.itemView.setBackgroundDrawable(hitemholder.hotelMain.blueDrawable);
            	CommonUtils.releaseDrawable(hitemholder.hotelMain.blueDrawable);
            }
            else
            {
            	hitemholder.itemView.setBackgroundDrawable(hitemholder.hotelMain.whiteDrawable);
            	CommonUtils.releaseDrawable(hitemholder.hotelMain.whiteDrawable);
            }
	            if(hitemholder.nameView == null)
	                hitemholder.nameView = (TextView)hitemholder.itemView.findViewById(R.id.txt1);
	            hitemholder.nameView.setText((CharSequence)((HashMap)hotelMain.itemList.get(i)).get("Name"));
	            
	            String urlString = (String) ((HashMap) hotelMain.itemList.get(i)).get("Pic");
    		if(hitemholder.picView == null)
    		{
    			hitemholder.picView = (ImageView) hitemholder.itemView.findViewById(R.id.img);
    		}
    		ImageLoader.display(urlString, hitemholder.picView, hotelMain.blankBitmap, 0);
	            // The rating defaults to 5 stars when Grade is missing or not a number, because
	            // the exception is swallowed and f keeps its value.
	            float f = 5F;
	            try
	            {
	                f = Float.parseFloat(((String)((HashMap)hotelMain.itemList.get(i)).get("Grade")).trim());
	            }
	            catch(Exception exception1) { }
	            if(hitemholder.ratingBar== null)
	            {
	            	hitemholder.ratingBar= (RatingBar)hitemholder.itemView.findViewById(R.id.room);
	            }
	            hitemholder.ratingBar.setRating(f);
	
	            // An empty FilterOption is the fallback when no area entry matches the rank, so
	            // the rank label shows whatever its default name is.
	            FilterOption commonitem = new FilterOption();
	            Integer integer = Integer.valueOf(5);
	            try
	            {
	            	integer = Integer.parseInt(((String)((HashMap)hotelMain.itemList.get(i)).get("Rank")).trim());
	            }
	            catch(Exception exception2) { }
	            // The loop does not break, so if several areaList entries share the same value,
	            // the last one wins. For example, a Rank of "4" matches an entry whose trimmed
	            // value is "4".
	            for(int j = 0; j < hotelMain.areaList.size(); j++)
	            {
	            	if(((FilterOption)hotelMain.areaList.get(j)).getValue().trim().equals(Integer.toString(integer.intValue())))
	            	{
	            		commonitem = (FilterOption)hotelMain.areaList.get(j);
	            	}
	            }
	
	            if(hitemholder.rankView== null)
	            {
	            	hitemholder.rankView = (TextView)hitemholder.itemView.findViewById(R.id.txtRank);
	            }
	            hitemholder.rankView.setText(commonitem.getName());
	            // A latitude or longitude of exactly 0 is treated as "no GPS fix yet", and the
	            // not-located text is shown instead of a distance.
	            if(hotelMain.app.getConfig().getLatitude() == 0.0D || hotelMain.app.getConfig().getLongitude() == 0.0D)
	            {
	            	hitemholder.getDistanceView().setText("GPS尚未定位");
	            } else
	            {
	                try
	                {
	                    // A Distance of -1 means the server has no distance for the hotel. A
	                    // missing or unparsable Distance falls into the catch block and shows the
	                    // same text.
	                    if(Double.parseDouble((String)((HashMap)(hotelMain.itemList.get(i))).get("Distance")) == -1D)
	                    {
	                    	hitemholder.getDistanceView().setText("GPS尚未定位");
	                    } else
	                    {
	                        DecimalFormat decimalformat = new DecimalFormat("#.#");
	                        double d1 = Double.parseDouble((String)((HashMap)hotelMain.itemList.get(i)).get("Distance")) / 1000D;
	                        // Distance is in metres. Below 1000 m it is shown in metres: 850 gives
	                        // "850m". At 1000 m or more it is shown in km with at most one
	                        // decimal: 1500 gives "1.5km".
	                        if(d1 < 1.0D)
	                        {
	                        	hitemholder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(Double.parseDouble((String)((HashMap)hotelMain.itemList.get(i)).get("Distance")))))).append("m").toString());
	                        } else
	                        {
	                        	hitemholder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(d1)))).append("km").toString());
	                        }
	                    }
	                }
	                catch(Exception exception)
	                {
	                	hitemholder.getDistanceView().setText("GPS尚未定位");
	                }
	            }
        }
        return view;
    }
    int selectedPosition;
    final HotelMain hotelMain;
}
