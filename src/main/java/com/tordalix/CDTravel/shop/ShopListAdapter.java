/*
 * Binds ShopMain's shopList, a list of per-shop string maps, to recycled list rows. getView reuses
 * a row and its ShopItemHolder through the view tag, alternates the row background, and fills the
 * name, picture, rating, comment count and distance from the row's map. The array passed to the
 * superclass only satisfies the constructor; getCount takes the row count from shopList instead.
 */
package com.tordalix.CDTravel.shop;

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

import java.text.DecimalFormat;
import java.util.HashMap;

public final class ShopListAdapter extends ArrayAdapter
{
	public ShopListAdapter(ShopMain shopmain1, Activity activity, String as[])
    {
        super(activity, R.layout.fl_scenic_main_item, as);
        shopMain = shopmain1;
        // -1 means no row is marked; ShopItemClickListener sets the value on a tap.
        selectedPosition = -1;
    }

    public final void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    public final int getCount()
    {
        // The count follows shopList directly, so it grows as ShopListTask appends each page.
        return shopMain.shopList.size();
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ShopItemHolder shopitemholder;
        if(view == null)
        {
            view = ((Activity)shopMain.context).getLayoutInflater().inflate(R.layout.fl_scenic_main_item, viewgroup, false);
            shopitemholder = new ShopItemHolder(shopMain, view);
            view.setTag(shopitemholder);
        } else
        {
            shopitemholder = (ShopItemHolder)view.getTag();
        }
        if(shopMain.shopList.size() > 0)
        {
            // Even positions get the blue drawable and odd ones the white, so rows 0, 2 and 4
            // share one background.
            if(i % 2 == 0)
            {
                shopitemholder.view.setBackgroundDrawable(shopitemholder.shopMain.blueDrawable);
                CommonUtils.releaseDrawable(shopitemholder.shopMain.blueDrawable);
            } else
            {
                shopitemholder.view.setBackgroundDrawable(shopitemholder.shopMain.whiteDrawable);
                CommonUtils.releaseDrawable(shopitemholder.shopMain.whiteDrawable);
            }
            if(shopitemholder.nameView == null)
                shopitemholder.nameView = (TextView)shopitemholder.view.findViewById(R.id.txt1);
            shopitemholder.nameView.setText((CharSequence)((HashMap)shopMain.shopList.get(i)).get("Name"));
            String s = (String)((HashMap)shopMain.shopList.get(i)).get("Pic");
            if(shopitemholder.picView == null)
                shopitemholder.picView = (ImageView)shopitemholder.view.findViewById(R.id.img);
            ImageLoader.display(s, shopitemholder.picView, shopMain.backgroundBitmap, Integer.valueOf(0));
            // 5 is the rating shown when Grade is missing or not a number, because the parse error
            // is swallowed.
            float f = 5F;
            try
            {
                f = Float.parseFloat(((String)((HashMap)shopMain.shopList.get(i)).get("Grade")).trim());
            }
            catch(Exception exception) { }
            if(shopitemholder.ratingBar == null)
                shopitemholder.ratingBar = (RatingBar)shopitemholder.view.findViewById(R.id.room);
            shopitemholder.ratingBar.setRating(f);
            if(shopitemholder.commentNumView == null)
                shopitemholder.commentNumView = (TextView)shopitemholder.view.findViewById(R.id.txtCommentNum);
            // The comment count is wrapped in parentheses, so "12" becomes "(12)"; a null value
            // prints as "(null)".
            shopitemholder.commentNumView.setText((new StringBuilder("(")).append((String)((HashMap)shopMain.shopList.get(i)).get("CommentNum")).append(")").toString());
            // A distance is shown only when the app's stored location has a nonzero latitude and
            // longitude; otherwise the fixed not-located text is shown.
            if(shopMain.app.getConfig().getLatitude() != 0.0D && shopMain.app.getConfig().getLongitude() != 0.0D)
                try
                {
                    // Distance is treated as meters, with -1 marking an unknown distance. A
                    // missing or non-numeric value falls to the catch and shows the same text.
                    if(Double.parseDouble((String)((HashMap)shopMain.shopList.get(i)).get("Distance")) == -1D)
                    {
                        shopitemholder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
                    } else
                    {
                        DecimalFormat decimalformat = new DecimalFormat("#.#");
                        double d = Double.parseDouble((String)((HashMap)shopMain.shopList.get(i)).get("Distance")) / 1000D;
                        // Under one kilometer the raw meters are shown with at most one decimal,
                        // otherwise kilometers: "850.27" gives "850.3m", and "1534" gives 1.534
                        // and so "1.5km".
                        if(d < 1.0D)
                            shopitemholder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(Double.parseDouble((String)((HashMap)shopMain.shopList.get(i)).get("Distance")))))).append("m").toString());
                        else
                            shopitemholder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(d)))).append("km").toString());
                    }
                }
                catch(Exception exception1)
                {
                    shopitemholder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
                }
            else
                shopitemholder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
        }
        return view;
    }

    int selectedPosition;
    final ShopMain shopMain;
}
