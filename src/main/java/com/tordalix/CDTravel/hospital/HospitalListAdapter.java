/*
 * Adapts HospitalMain.items for the hospital list, one inflated fl_hospital_main_item row per
 * entry. The String array given to the constructor only sizes the ArrayAdapter; getCount and
 * getView read main.items directly. Each row gets an alternating background, its name, its picture
 * through ImageLoader and a distance label. The row's views are cached in a HospitalItemHolder
 * kept as the row's tag.
 */
package com.tordalix.CDTravel.hospital;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class HospitalListAdapter extends ArrayAdapter
{
  final HospitalMain main;
  int selected = -1;

  public HospitalListAdapter(HospitalMain paramTapMain, Activity activity, String[] paramArrayOfString)
  {
    super(activity, R.layout.fl_hospital_main_item, paramArrayOfString);

    this.main = paramTapMain;
  }

  public final void setSelected(int paramInt)
  {
    selected = paramInt;
  }

  @Override
  public final int getCount()
  {
    return main.items.size();
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    HospitalItemHolder holder = null;

    // A recycled row already carries its holder as its tag, so inflation and setTag happen only
    // for new rows.
    if (view == null)
    {
      LayoutInflater inflater = ((Activity)main.context).getLayoutInflater();
      view = inflater.inflate(R.layout.fl_hospital_main_item, parent, false);

      holder = new HospitalItemHolder(main, view);
      view.setTag(holder);
    }
    else
    {
      holder = (HospitalItemHolder)view.getTag();
    }

    if (main.items.size() > 0)
    {
      // Even positions use the blue drawable and odd ones the white, so rows 0, 2 and 4 are blue.
      if (position % 2 == 0)
      {
        holder.view.setBackgroundDrawable(holder.main.blueDrawable);
        CommonUtils.releaseDrawable(holder.main.blueDrawable);
      }
      else
      {
        holder.view.setBackgroundDrawable(holder.main.whiteDrawable);
        CommonUtils.releaseDrawable(holder.main.whiteDrawable);
      }

      if (holder.nameView == null)
      {
        holder.nameView = ((TextView)holder.view.findViewById(R.id.txt1));
      }
      holder.nameView.setText((CharSequence)((HashMap)main.items.get(position)).get("Name"));

      String url = (String)((HashMap)main.items.get(position)).get("Pic");

      if (holder.picView == null)
      {
        holder.picView = ((ImageView)holder.view.findViewById(R.id.img));
      }
      ImageLoader.display(url, holder.picView, main.background, Integer.valueOf(0));

      // A latitude or longitude of exactly 0.0 counts as having no GPS fix, and the row shows the
      // not-located text instead of a distance.
      if ((main.settings.getLatitude() == 0.0D) || (main.settings.getLongitude() == 0.0D))
      {
        holder.getDistanceView().setText("GPS尚未定位");
      }
      else
        try
        {
          // Distance is a string in metres. "-1", a null or an unparsable value all show the
          // not-located text, the last two through the catch.
          if (Double.parseDouble((String)((HashMap)main.items.get(position)).get("Distance")) == -1.0D)
          {
            holder.getDistanceView().setText("GPS尚未定位");
          }
          else
          {
            DecimalFormat format = new DecimalFormat("#.#");

            double km = Double.parseDouble((String)((HashMap)main.items.get(position)).get("Distance")) / 1000.0D;

            // Under 1000 m the metre value is shown, otherwise kilometres, each with at most one
            // decimal: "850" gives "850m", and "2345" gives 2.345 km, shown as "2.3km".
            if (km < 1.0D)
            {
              holder.getDistanceView().setText(new StringBuilder(String.valueOf(format.format(Double.parseDouble((String)((HashMap)main.items.get(position)).get("Distance"))))).append("m").toString());
            }
            else
            {
              holder.getDistanceView().setText(new StringBuilder(String.valueOf(format.format(km))).append("km").toString());
            }
          }
        }
        catch (Exception localException)
        {
          holder.getDistanceView().setText("GPS尚未定位");
        }
    }

    return view;
  }
}
