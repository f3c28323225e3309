/*
 * Adds nothing and inherits all node-info forwarding from the SDK 14 implementation.
 */
package garvato;

final class NodeInfoJellyBeanImpl extends NodeInfoIcsImpl {
}
