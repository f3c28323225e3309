// Stand-in for ksoap2's SoapEnvelope (not served by any registry): the request and reply bodies of one SOAP 1.1 call.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
