/*
 * No-op node-info operations used below SDK 14, so calls through the wrapper have no effect.
 */
package garvato;

class NodeInfoStubImpl implements NodeInfoImpl {
	@Override
	public void addAction2(Object paramObject, int paramInt) {
	}

	@Override
	public void setClassName2(Object paramObject,
			CharSequence paramCharSequence) {
	}

	@Override
	public void setScrollable2(Object paramObject, boolean paramBoolean) {
	}
}
