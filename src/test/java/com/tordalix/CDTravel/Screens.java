package com.tordalix.CDTravel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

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
}
