/*
 * When the progress dialog is cancelled, this stops TraceList's running load task, interrupting it
 * if needed, and closes the list screen.
 */
package com.tordalix.CDTravel.line;

import android.content.DialogInterface;

/**
 * 取消正在加载的内容并关闭页面
 *
 */
final class TraceListCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 线路列表容器类
     */
    final TraceList traceList;

    TraceListCancelListener(TraceList traceList) {
        this.traceList = traceList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消正在加载的内容并关闭页面
        this.traceList.loadTask.cancel(true);
        this.traceList.finish();
    }

}
