/*
 * Platform AccessibilityNodeProvider subclass that forwards to the bridge. Lookups by text return
 * the bridge's list and performAction returns isEnabled. Node creation calls the bridge and then
 * returns null.
 */
package garvato;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class NodeProviderWrapper extends AccessibilityNodeProvider {
	final NodeProviderBridgeApi bridge;

	NodeProviderWrapper(NodeProviderBridgeApi paramNodeProviderBridgeApi) {
		this.bridge = paramNodeProviderBridgeApi;
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int paramInt) {
		this.bridge.createNodeInfo();
		return null;
	}

	@Override
	public final List findAccessibilityNodeInfosByText(String paramString, int paramInt) {
		return this.bridge.findNodes();
	}

	@Override
	public final boolean performAction(int paramInt1, int paramInt2,
			Bundle paramBundle) {
		return this.bridge.isEnabled();
	}
}
