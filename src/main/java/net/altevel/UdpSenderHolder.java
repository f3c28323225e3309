/*
 * Lazily creates one shared UdpSender from the first Context passed; later calls only overwrite
 * appContext.
 */
package net.altevel;

import android.content.Context;

public final class UdpSenderHolder {

	public static UdpSender instance = null;
	static Context appContext;

	public static synchronized UdpSender getInstance(Context c) {
		appContext = c;
		if (instance == null)
			instance = new UdpSender(c);
		return instance;
	}
}
