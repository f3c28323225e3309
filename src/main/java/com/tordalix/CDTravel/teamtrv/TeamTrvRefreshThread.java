/*
 * Posts an empty message to the detail screen's handler about every ten seconds, triggering a
 * reload each time, until the screen's leaving flag is set.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.Message;

/**
 * 组队游-定时刷新线程
 */
final class TeamTrvRefreshThread extends Thread {
	final TeamTrvDetail detail;

	TeamTrvRefreshThread(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	public final void run() {
		while (true) {
			// The flag is checked once per pass, so stopping can take up to ten seconds. An
			// interrupted sleep is printed and the loop goes on.
			if (this.detail.leaving)
				return;
			Message localMessage = new Message();
			this.detail.handler.sendMessage(localMessage);
			try {
				sleep(10000L);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
}
