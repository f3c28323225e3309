/*
 * Below SDK 16, no platform provider is created and null is returned.
 */
package garvato;

class NodeProviderStubImpl implements NodeProviderImpl {
	@Override
	public Object createProvider(AccessibilityNodeProviderCompat paramAccessibilityNodeProviderCompat) {
		return null;
	}
}
