/*
 * Cancelling the dialog this listens to stops the trip screen's load task and then closes that
 * screen.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.DialogInterface;

final class TeamTrvCancelListener2 implements DialogInterface.OnCancelListener {

	TeamTrvCancelListener2(TeamTrvMain maintrv) {
		super();
		main = maintrv;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		main.loadTask.cancel(true);
		main.finish();
	}

	final TeamTrvMain main;
}
