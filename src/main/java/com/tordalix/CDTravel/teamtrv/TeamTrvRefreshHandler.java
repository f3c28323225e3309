/*
 * Each message it receives restarts the detail screen's loading: the running page task is
 * cancelled, the map is cleared and a fresh TeamTrvLoader is started.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.Handler;
import android.os.Message;

import com.tordalix.CDTravel.Utils.CommonUtils;

/**
 * 组队游-定时刷新处理Handler
 */
final class TeamTrvRefreshHandler extends Handler {
	final TeamTrvDetail detail;

	TeamTrvRefreshHandler(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message paramMessage) {
		CommonUtils.cancelTask(this.detail.pageTask);
		// Clearing first keeps markers from the previous load from piling up under the new ones.
		this.detail.map.clear();
		this.detail.pageTask = new TeamTrvLoader(detail);
		this.detail.pageTask.execute(new String[] { "" });
		super.handleMessage(paramMessage);
	}
}
