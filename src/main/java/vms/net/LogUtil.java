package vms.net;

import android.util.Log;

/**
 * Log output of the VMS client.
 */
final class LogUtil {

	private LogUtil() {
	}

	/**
	 * Every message goes out at info level under the caller's tag, whatever it holds.
	 */
	static void log(String tag, String message) {
		Log.i(tag, message);
	}
}
