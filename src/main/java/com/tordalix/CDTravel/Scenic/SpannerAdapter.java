/*
 * Adapts a list of FilterOption objects for a list or spinner view, showing each option's name in
 * the txt0 TextView of a spanner_item row.
 */
package com.tordalix.CDTravel.Scenic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import model.FilterOption;

import java.util.List;

public final class SpannerAdapter extends BaseAdapter
{
  Context context;
  List items;

  public SpannerAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
  }

  public final int getCount() {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    // Ids are just positions, so they change if items are reordered.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    // The context must be an Activity because it is cast to one to get the inflater; a new row is
    // inflated on every call, since convertView is not reused.
    LayoutInflater mLayoutInflatert = ((Activity)this.context).getLayoutInflater();
    View m = mLayoutInflatert.inflate(R.layout.spanner_item, parent, false);

    TextView textView = (TextView)m.findViewById(R.id.txt0);

    // Each element must be a FilterOption, or this cast throws ClassCastException.
    textView.setText(((FilterOption)this.items.get(position)).getName());

    return m;
  }
}
