/*
 * Adapts the compat provider to the bridge interface that the platform wrapper calls. isEnabled
 * returns the compat class's isSupported hook. createNodeInfo calls the node-info hook and returns
 * null. findNodes unwraps each compat node into its platform object.
 */
package garvato;

import java.util.ArrayList;
import java.util.List;

final class NodeProviderBridge implements NodeProviderBridgeApi {
	final AccessibilityNodeProviderCompat provider;
	final NodeProviderJellyBeanImpl bridge;

	NodeProviderBridge(NodeProviderJellyBeanImpl paramNodeProviderJellyBeanImpl,
                       AccessibilityNodeProviderCompat paramAccessibilityNodeProviderCompat) {
		this.bridge = paramNodeProviderJellyBeanImpl;
		this.provider = paramAccessibilityNodeProviderCompat;
	}

	@Override
	public final boolean isEnabled() {
		return this.provider.isSupported();
	}

	@Override
	public final List findNodes() {
		List localList1 = this.provider.findNodes();
		ArrayList localArrayList = new ArrayList();
		// A null list counts as empty, so findNodes then returns a new empty list instead of null.
		int i = localList1 == null ? 0 : localList1.size();
		for (int j = 0;; j++) {
			if (j >= i)
				break;
			localArrayList.add(((AccessibilityNodeInfoCompat) localList1.get(j))
					.getInfo());
		}
		return localArrayList;
	}

	@Override
	public final Object createNodeInfo() {
		this.provider.obtainNodeInfo();
		return null;
	}
}
