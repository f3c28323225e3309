/*
 * Holds a platform node-provider object. On SDK 16 and above, the no-argument constructor builds
 * one wired back to this instance; below that, it holds null.
 */
package garvato;

import android.os.Build;

import java.util.List;

public final class AccessibilityNodeProviderCompat {
	private static NodeProviderImpl impl;
	private final Object provider;

	static {
		if (Build.VERSION.SDK_INT >= 16)
			impl = new NodeProviderJellyBeanImpl();
		else
			impl = new NodeProviderStubImpl();
	}

	public AccessibilityNodeProviderCompat() {
		this.provider = impl.createProvider(this);
	}

	public AccessibilityNodeProviderCompat(Object paramObject) {
		this.provider = paramObject;
	}

	/**
	 * These static hooks return null, false and null, so the bridge finds no nodes, reports itself
	 * disabled and creates no node info.
	 */
	public static AccessibilityNodeInfoCompat obtainNodeInfo() {
		return null;
	}

	public static boolean isSupported() {
		return false;
	}

	public static List findNodes() {
		return null;
	}

	public final Object getProvider() {
		return this.provider;
	}
}
