/*
 * On the dialog's button, this redraws the list and ends the pull view's load-more state with its
 * footer hidden; before any page has produced an adapter, pressing it does nothing.
 */
package com.tordalix.CDTravel.line;

import android.content.DialogInterface;

/**
 * 没得数据显示 点击确定事件
 */
final class TraceListDialogClickListener implements
        DialogInterface.OnClickListener {

    final TraceList traceList;

    TraceListDialogClickListener(TraceList traceList) {
        this.traceList = traceList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 进行通知
        if (this.traceList.pageAdapter != null) {
            this.traceList.pageAdapter.notifyDataSetChanged();
            this.traceList.pullDownView.finishLoadMore();
            this.traceList.pullDownView.hideFooter();
        }
    }

}
