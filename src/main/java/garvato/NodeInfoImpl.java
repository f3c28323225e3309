/*
 * Operations the node-info wrapper delegates, each taking the wrapped platform object as an
 * untyped Object.
 */
package garvato;

interface NodeInfoImpl {
	public abstract void addAction2(Object paramObject, int paramInt);

	public abstract void setClassName2(Object paramObject,
			CharSequence paramCharSequence);

	public abstract void setScrollable2(Object paramObject, boolean paramBoolean);
}
