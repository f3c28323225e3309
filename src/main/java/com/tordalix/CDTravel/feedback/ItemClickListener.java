/*
 * Opens the feedback form for a tapped search row. It stops any running load, marks the row as
 * selected in the adapter, and passes the row's result map and the Feedback class on to
 * FeedbackCommit.
 */
package com.tordalix.CDTravel.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final Feedback feedback;

    ItemClickListener(Feedback scenicMain)
    {
        super();

        this.feedback     = scenicMain;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 counts the footer too; the "more" footer has no result row behind it.
        if (arg2 >= feedback.results.size()) {
            return;
        }
        feedback.queryTask.cancel(true);  // 取消当前任务
        feedback.adapter.setSelectedIndex(arg2);
        feedback.adapter.notifyDataSetChanged();

        Bundle data = new Bundle();
        // The row's HashMap, built by QueryTask, goes to FeedbackCommit, which reads its Name for
        // the title.
        data.putSerializable("map", (Serializable) feedback.results.get(arg2));
        data.putSerializable("activity", Feedback.class);
        CommonUtils.startActivityWithExtras(feedback.context, data, FeedbackCommit.class);
    }

}
