/*
 * Wraps a platform node-info object and forwards addAction, setClassName and setScrollable to an
 * implementation chosen once, in the static block, by SDK level. From SDK 14 on, calls reach
 * AccessibilityNodeInfo; below that they do nothing. Equality and hash code follow the wrapped
 * object.
 */
package garvato;

import android.os.Build;

public final class AccessibilityNodeInfoCompat {
	private static NodeInfoImpl impl;
	private final Object info;

	static {
		// SDK 16 gets its own class, but that class inherits the SDK 14 forwarding unchanged.
		if (Build.VERSION.SDK_INT >= 16) {
			impl = new NodeInfoJellyBeanImpl();
		} else if (Build.VERSION.SDK_INT >= 14) {
			impl = new NodeInfoIcsImpl();
		} else {
			impl = new NodeInfoStubImpl();
		}
	}

	public AccessibilityNodeInfoCompat(Object paramObject) {
		info = paramObject;
	}

	public final Object getInfo() {
		return info;
	}

	public final void addAction(int paramInt) {
		impl.addAction2(info, paramInt);
	}

	public final void setClassName(CharSequence paramCharSequence) {
		impl.setClassName2(info, paramCharSequence);
	}

	public final void setScrollable(boolean paramBoolean) {
		impl.setScrollable2(info, paramBoolean);
	}

	@Override
	public final boolean equals(Object paramObject) {
		boolean bool = true;
		// Two wrappers are equal when both wrap null or their wrapped objects are equal; a null
		// wrapped object hashes to 0.
		if (this != paramObject) {
			if (paramObject == null)
				bool = false;
			else if (getClass() != paramObject.getClass())
				bool = false;
			else {
				AccessibilityNodeInfoCompat localAccessibilityNodeInfoCompat = (AccessibilityNodeInfoCompat) paramObject;
				if (this.info == null) {
					if (localAccessibilityNodeInfoCompat.info != null)
						bool = false;
				} else if (!this.info.equals(localAccessibilityNodeInfoCompat.info))
					bool = false;
			}
		}
		return bool;
	}

	@Override
	public final int hashCode() {
		return this.info == null ? 0 : this.info.hashCode();
	}
}
