/*
 * Choosing a subject restarts the route list. The subject's value is stored, results are cleared
 * and redrawn, pageIndex returns to 1, and a new TraceListLoadTask replaces any running one.
 */
package com.tordalix.CDTravel.line;

import android.view.View;
import android.widget.AdapterView;

import model.FilterOption;

/**
 * 列表显示选中类，设置选中主题
 *
 */
final class TraceListSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * 线路列表容器
     */
    final TraceList traceList;

    /**
     * @param traceList
     *            线路列表容器
     */
    TraceListSelectionListener(TraceList traceList) {
        this.traceList = traceList;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int index,
                               long id) {
        this.traceList.selectedSubject = ((FilterOption) this.traceList.subjects.get(index)).getValue();
        this.traceList.results.clear();
        if (this.traceList.pageAdapter != null)
            this.traceList.pageAdapter.notifyDataSetChanged();
        this.traceList.pageIndex = 1;
        // The old task's onCancelled can only run after this method returns, when loadTask already
        // points at the new task, so it leaves pageIndex alone.
        if (this.traceList.loadTask != null)
            this.traceList.loadTask.cancel(true);
        this.traceList.loadTask = new TraceListLoadTask(this.traceList, (byte) 0);
        this.traceList.loadTask.execute("");
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Do Nothing

    }

}
