/*
 * For SDK 16 and above, builds the platform provider by wrapping a bridge that points back to the
 * given compat provider.
 */
package garvato;

final class NodeProviderJellyBeanImpl extends NodeProviderStubImpl {
	@Override
	public final Object createProvider(
			AccessibilityNodeProviderCompat paramAccessibilityNodeProviderCompat) {
		NodeProviderBridge localNodeProviderBridge = new NodeProviderBridge(
				this, paramAccessibilityNodeProviderCompat);
		return new NodeProviderWrapper(localNodeProviderBridge);
	}
}
