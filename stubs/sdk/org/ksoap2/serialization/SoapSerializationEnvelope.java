// Stand-in for ksoap2's SoapSerializationEnvelope (not served by any registry): reads the first reply property.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first property of the reply body, or null when the reply holds none. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0)
			return null;
		return body.getProperty(0);
	}
}
