/*
 * Output holder that getRealPlayUrl fills with a url and token.
 */
package vms.net;

public final class RealPlayInfo {
	
	public String url;
	
	public String token;

	public RealPlayInfo() {
		url = null;
		token = null;
	}
}
