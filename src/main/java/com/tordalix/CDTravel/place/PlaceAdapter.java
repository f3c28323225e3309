/*
 * Renders NearPlaceMain's places as list rows. The row count comes from owner.places rather than
 * the array passed in. Each row's PlaceViewHolder caches its child views, so lookups run once per
 * recycled row. Rows alternate blue and white and show the name, a picture via ImageLoader, a
 * grade, the comment count in brackets and a formatted distance.
 */
package com.tordalix.CDTravel.place;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class PlaceAdapter extends ArrayAdapter
{ 	       
    
	final NearPlaceMain owner;
    private int selectedPosition = -1;
    
    public PlaceAdapter(NearPlaceMain activity, Activity paramActivity, String[] items) 
    {
    	// The items array only satisfies the ArrayAdapter constructor; this class does not read
    	// its contents.
    	super(paramActivity, R.layout.fl_scenic_main_item, items);
    	this.owner = activity;
    }
    
    public final void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }
    
    /**
     * Counting places directly means rows follow the list as soon as notifyDataSetChanged is
     * called.
     */
    public final int getCount()
    {
    	return this.owner.places.size();
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
    	PlaceViewHolder holder = null;
    	
    	// A recycled row already carries its holder in its tag; a new row is inflated and tagged.
    	if (convertView == null)
    	{
    		convertView = ((Activity)this.owner.context).getLayoutInflater().inflate(R.layout.fl_scenic_main_item, parent, false);
    		holder = new PlaceViewHolder(this.owner, convertView);
    		convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (PlaceViewHolder)convertView.getTag();
    	}

    	// If has records
    	if (this.owner.places.size() > 0)
    	{		
    		// Even positions get the blue drawable and odd ones the white, so rows 0, 2 and 4 are
    		// blue.
    		if (position % 2 == 0)
    		{
    			holder.itemView.setBackgroundDrawable(holder.owner.blueRow);
    			CommonUtils.releaseDrawable(holder.owner.blueRow);
    		}
    		else
    		{
    			holder.itemView.setBackgroundDrawable(holder.owner.whiteRow);
    			CommonUtils.releaseDrawable(holder.owner.whiteRow);
    		}
    		
    		// Name
    		if (holder.nameView == null)
    		holder.nameView = (TextView)holder.itemView.findViewById(R.id.txt1);
    		holder.nameView.setText((String)((HashMap)this.owner.places.get(position)).get("Name"));
    
    		// Background
    		if (holder.backgroundView == null)	    	
    		holder.backgroundView = (LinearLayout)holder.itemView.findViewById(R.id.background);
    		holder.backgroundView.setBackgroundDrawable(this.owner.backgroundDrawable);
    		
    		// Picture
    		String imageUrl = (String)((HashMap)this.owner.places.get(position)).get("Pic");
    		
    		if (holder.imageView == null)
    		holder.imageView = (ImageView)holder.itemView.findViewById(R.id.img);
    		
    		ImageLoader.display(imageUrl, holder.imageView, this.owner.defaultImage, 0);

    		// Stays at five stars when Grade is missing or not a number.
    		float grade = 5f;
    		try
    		{
    			grade = Float.parseFloat(((String)((HashMap)this.owner.places.get(position)).get("Grade")).trim());
    		}
    		catch (Exception ex)
    		{
    		}
    		
    		// Grade
    		if (holder.ratingBar == null)
    		holder.ratingBar = (RatingBar)holder.itemView.findViewById(R.id.room);
    		holder.ratingBar.setRating(grade);
    		
    		// Comment Number
    		if (holder.commentCountView == null)
    		holder.commentCountView = (TextView)holder.itemView.findViewById(R.id.txtCommentNum);
			holder.commentCountView.setText("(" + (String)((HashMap)this.owner.places.get(position)).get("CommentNum") + ")");
    	
    		
    		// Distance
    		if (this.owner.latitude != 0 && this.owner.longitude != 0)
    		{
    			try
    			{
    				double distance = Double.parseDouble((String)((HashMap)this.owner.places.get(position)).get("Distance"));
    				if (distance == -1)
    				{
    					holder.getDistanceView().setText("GPS尚未定位");
    				}
    				else
    				{
    					DecimalFormat df = new DecimalFormat("#.#");
	    			
	    				// Distance is in metres. Below 1000 it prints as metres with at most one
	    				// decimal, so 850 gives 850m. Otherwise it prints as kilometres, so 2345
	    				// gives 2.3km.
	    				double dis = Double.parseDouble((String)((HashMap)this.owner.places.get(position)).get("Distance")) / 1000;
	    				if (dis < 1)
	    				{
		    				holder.getDistanceView().setText(df.format(Double.parseDouble((String)((HashMap)this.owner.places.get(position)).get("Distance"))) + "m");
	    				}
	    				else
	    				{
	    					holder.getDistanceView().setText(df.format(dis) + "km");
	    				}
    				}
    			}
    			catch (Exception e)
    			{
    				holder.getDistanceView().setText("GPS尚未定位");
    			}
    		}
    		else
    		{
    			holder.getDistanceView().setText("GPS尚未定位");
    		}	    		
	    }
    	
    	return convertView;
    }
}
