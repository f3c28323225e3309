/*
 * Turns TraceList's shared results list, one HashMap per route, into striped rows that show each
 * route's "Name". The String array given to the constructor only satisfies ArrayAdapter. getCount
 * and getView read traceList.results, so added routes appear after notifyDataSetChanged or when a
 * new adapter is set.
 */
package com.tordalix.CDTravel.line;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

/**
 * 线路加载结果Adapter
 *
 */
public final class TraceListAdapter extends ArrayAdapter<String> {

    final TraceList traceList;
    /**
     * 选中的位置
     */
    int selectedPosition = -1;

    public TraceListAdapter(TraceList traceList, Activity activity,
                            String[] langs) {
        super(activity, R.layout.fl_scenic_main_item1, langs);
        // 将传递的值保存到本对象中
        this.traceList = traceList;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public int getCount() {
        // Counted from results rather than the constructor array, so the row count follows the
        // shared list.
        return this.traceList.results.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 下面代码构造位置View
        View rowView = view;
        TraceListViewHolder holder = null;
        // A recycled row already carries its TraceListViewHolder in its tag, so only a new row is
        // inflated and given a holder.
        if (view == null) {
            rowView = ((Activity) this.traceList.context).getLayoutInflater()
                    .inflate(R.layout.fl_scenic_main_item1, parent, false);
            holder = new TraceListViewHolder(this.traceList, rowView);
            rowView.setTag(holder);
        } else {
            holder = (TraceListViewHolder) view.getTag();
        }
        if (this.traceList.results.size() > 0) {
            // Even positions (0, 2, 4) get selectedBg and odd ones normalBg, so rows alternate by
            // position whatever selectedPosition holds.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundDrawable(holder
                        .traceList.selectedBg);
                CommonUtils.releaseDrawable(holder.traceList.selectedBg);
            } else {
                holder.itemView.setBackgroundDrawable(holder
                        .traceList.normalBg);
                CommonUtils.releaseDrawable(holder.traceList.normalBg);
            }
            if (holder.nameText == null) {
                holder.nameText = (TextView) holder.itemView.findViewById(R.id.txt1);
            }
            holder.nameText.setText((CharSequence) ((HashMap) this.traceList.results
                    .get(position)).get("Name"));
        }
        return rowView;
    }

}
