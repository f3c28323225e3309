/*
 * Shows one column of the address picker in DialogAddress1Activity as a list of FilterOption
 * names, shading the selected row. The click listeners and AddressLoadTask set selectedIndex and
 * highlightLevel and then call notifyDataSetChanged to redraw the column.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import model.FilterOption;

import java.util.List;

public final class AddressAdapter extends BaseAdapter
{
final DialogAddress1Activity activity;
/**
 * Defaults to 1, the first real row after the leading option that AddressLoadTask puts at index 0.
 */
int selectedIndex = 1;
/**
 * 1 shades the selected row light grey and 2 a darker grey; 0 or any other value leaves that row's
 * background as inflated.
 */
int highlightLevel = 0;
List items;

public AddressAdapter(DialogAddress1Activity paramActivity, List paramList)
{
this.activity = paramActivity;
this.items = paramList;
}

public final void setHighlightLevel(int paramInt)
{
this.highlightLevel = paramInt;
}

public final void setSelectedIndex(int paramInt)
{
this.selectedIndex = paramInt;
}

@Override
public final int getCount()
{
return this.items.size();
}

@Override
public final Object getItem(int paramInt)
{
return this.items.get(paramInt);
}

@Override
public final long getItemId(int paramInt)
{
return paramInt;
}

@Override
public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
{
// A new row is inflated on every call; the recycled paramView is not reused.
View localView = ((Activity)this.activity.context).getLayoutInflater().inflate(R.layout.spanner_item, paramViewGroup, false);
if (this.items.size() > 0) {
TextView localTextView = (TextView)localView.findViewById(R.id.txt0);
FilterOption localFilterOption = (FilterOption)this.items.get(paramInt);
localTextView.setText(localFilterOption.getName());
}
// Only the row at selectedIndex can be shaded; every other row is set fully transparent, so an
// older highlight is cleared on each redraw.
if (paramInt == this.selectedIndex) {
if (this.highlightLevel == 1) {
localView.setBackgroundColor(Color.parseColor("#E0E0E0"));
}
else if (this.highlightLevel == 2) {
localView.setBackgroundColor(Color.parseColor("#C9C9C9"));
}
}
else {
localView.setBackgroundColor(Color.parseColor("#00000000"));
}
return localView;
}
}
