/*
 * Callbacks to which the platform provider wrapper forwards its three overridden methods.
 */
package garvato;

import java.util.List;

interface NodeProviderBridgeApi {
	public abstract boolean isEnabled();

	public abstract List findNodes();

	public abstract Object createNodeInfo();
}
