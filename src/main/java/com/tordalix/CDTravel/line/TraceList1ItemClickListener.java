/*
 * Tapping a route row stops any page load, records the row as selected and opens TraceDetail,
 * passing that row's map with its "Id" and "Name" under the key "map".
 */
package com.tordalix.CDTravel.line;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;

final class TraceList1ItemClickListener implements AdapterView.OnItemClickListener {

    final TraceList1 traceList;

    TraceList1ItemClickListener(TraceList1 traceList) {
        this.traceList = traceList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Cancelling here makes the task's onCancelled roll pageIndex back, since loadTask still
        // points at it.
        this.traceList.loadTask.cancel(true);
        this.traceList.pageAdapter.setSelectedPosition(position);
        this.traceList.pageAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putSerializable("map",
                (Serializable) (this.traceList.results.get(position)));
        CommonUtils.startActivityWithExtras(this.traceList.context, bundle, TraceDetail.class);

    }

}
