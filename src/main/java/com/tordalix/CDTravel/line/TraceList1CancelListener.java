/*
 * When the progress dialog is cancelled, this stops TraceList1's running load task, interrupting
 * it if needed, and closes the list screen.
 */
package com.tordalix.CDTravel.line;

import android.content.DialogInterface;

/**
 * 取消正在加载的内容并关闭页面
 *
 */
final class TraceList1CancelListener implements DialogInterface.OnCancelListener {

    /**
     * 线路列表容器类
     */
    final TraceList1 traceList;

    TraceList1CancelListener(TraceList1 traceList) {
        this.traceList = traceList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消正在加载的内容并关闭页面
        this.traceList.loadTask.cancel(true);
        this.traceList.finish();
    }

}
