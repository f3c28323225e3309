/*
 * Forwards each node-info call to the matching AccessibilityNodeInfo method after casting the
 * untyped object, so any other argument type throws ClassCastException. Chosen from SDK 14 on.
 */
package garvato;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoIcsImpl extends NodeInfoStubImpl {
	@Override
	public final void addAction2(Object paramObject, int paramInt) {
		((AccessibilityNodeInfo) paramObject).addAction(paramInt);
	}

	@Override
	public final void setClassName2(Object paramObject,
			CharSequence paramCharSequence) {
		((AccessibilityNodeInfo) paramObject).setClassName(paramCharSequence);
	}

	@Override
	public final void setScrollable2(Object paramObject, boolean paramBoolean) {
		((AccessibilityNodeInfo) paramObject).setScrollable(paramBoolean);
	}
}
