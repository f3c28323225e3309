// Stand-in for ksoap2's SoapObject (not served by any registry): a named element with ordered properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Properties are kept as plain parallel name and value lists, unlike ksoap2's SoapObject, which
 * keeps PropertyInfo records.
 */
public class SoapObject {

	String namespace;
	String name;
	List names = new ArrayList();
	List values = new ArrayList();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0)
			throw new RuntimeException("illegal property: " + name);
		return values.get(i);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return names.size();
	}

	public String getPropertyName(int i) {
		return (String) names.get(i);
	}

	public Object getProperty(int i) {
		return values.get(i);
	}
}
