/*
 * Version-specific factory for the platform provider object behind a compat provider.
 */
package garvato;

interface NodeProviderImpl {
	public abstract Object createProvider(
			AccessibilityNodeProviderCompat paramAccessibilityNodeProviderCompat);
}
