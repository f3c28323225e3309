package com.tordalix.CDTravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

import travelserver.TravelServer;

/** Test support: the service replacement and waiting for the screens' background tasks. */
public class Screens {

	public static TravelServer server() throws Exception {
		return TravelServer.start();
	}

	/** Runs the main looper until the condition holds (tasks finish on real threads), at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** The alert (not a progress dialog) on screen now, or null. */
	public static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/** Waits for an alert and returns its message. */
	public static String alertMessage() throws Exception {
		waitFor(() -> alert() != null);
		return shadowOf(alert()).getMessage().toString();
	}
}
