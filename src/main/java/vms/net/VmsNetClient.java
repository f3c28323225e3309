/*
 * Calls a mobile gateway over HTTP for login and getRealPlayUrl. Each call checks its arguments,
 * builds a URL and query, sends them through postRequest and passes a non-empty body to
 * ResponseParser with the caller's SiteInfo or RealPlayInfo. Each failure returns false and stores
 * a code and message on the shared instance. Success leaves them unchanged, so getErrorMessage
 * reports the last failure.
 */
package vms.net;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public final class VmsNetClient {
	private static String logTag = "VMSNetSDK";

	private static VmsNetClient instance = null;

	private int errorCode;

	private String errorMessage;

	private int timeoutMillis;

	private VmsNetClient() {
		errorCode = 0;
		errorMessage = "no error";
		timeoutMillis = 10000;
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every caller
	 * shares its error state.
	 */
	public static VmsNetClient getInstance() {
		if (VmsNetClient.instance == null) {
			VmsNetClient.instance = new VmsNetClient();
		}
		return VmsNetClient.instance;
	}

	/**
	 * Joins lines with no separator, so a body of "a", newline, "b" becomes "ab". It decodes with
	 * the platform default charset and keeps whatever was read before an IOException.
	 */
	private static String readStream(final InputStream is) {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				is));
		final StringBuffer buffer = new StringBuffer();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	// Lowercase hex MD5 of the string, or null on failure.
	private static String md5(final String strObj) {
		final char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String resultString = null;
		try {
			byte[] b = strObj.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(b);
			b = md.digest();
			int n = b.length;
			char[] c = new char[2 * n];
			int j = 0;
			for (int i = 0; i < n; i++) {
				final int k = b[i];
				// Each byte gives two hex digits: for byte 0xAB, k is -85 after sign extension, so
				// k >>> 4 & 0xF is 10, giving 'a', and k & 0xF is 11, giving 'b'.
				c[j++] = hexChar[k >>> 4 & 0xF];
				c[j++] = hexChar[k & 0xF];
			}
			resultString = new String(c);
		} catch (Exception ex) {
			ex.printStackTrace();
			resultString = null;
		}
		return resultString;
	}

	// Sends a POST with the query appended to the URL and returns the response body, or null.
	private String postRequest(String url, final String query) {
		String resultString = null;
		if (url != null) {
			if (query != null) {
				// The query travels in the URL even though the method is POST; nothing is written
				// to the request body.
				url = String.valueOf(url) + "?";
				url = String.valueOf(url) + query;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url)
						.openConnection();
				if (conn != null) {
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setConnectTimeout(this.timeoutMillis);
					conn.setRequestMethod("POST");
					// getInputStream sends the request and throws IOException when the status is
					// 400 or higher, so such responses return null.
					final InputStream is = conn.getInputStream();
					if (is != null) {
						final BufferedInputStream bis = new BufferedInputStream(
								is);
						resultString = readStream(bis);
					}
				}
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
				this.errorCode = 199;
				this.errorMessage = "Malformed URL Exception";
			} catch (IOException e) {
				e.printStackTrace();
				this.errorCode = 199;
				this.errorMessage = "IOException";
			} catch (Exception e3) {
				e3.printStackTrace();
				this.errorCode = 199;
				this.errorMessage = "new URL obj fail";
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return resultString;
	}

	public boolean getRealPlayUrl(final String gatewayUrl, final String token,
			final String cameraId, final RealPlayInfo realPlayInfo) {
		if (gatewayUrl == null || token == null || cameraId == null
				|| realPlayInfo == null || gatewayUrl.length() <= 0
				|| token.length() <= 0 || cameraId.length() <= 0) {
			LogUtil.log(logTag, "VMSNetSDK::getRealPlayURL() input param error");
			this.errorCode = 100;
			this.errorMessage = "input param error";
			return false;
		}
		String response = null;
		// For gateway G the request goes to
		// G/mobile/getRealPlayURL?sessionID=token&cameraID=id&streamType=1, with token and
		// cameraId inserted without URL-encoding.
		final String url = String
				.format("%s/mobile/getRealPlayURL", gatewayUrl);
		final String params = String.format(
				"sessionID=%s&cameraID=%s&streamType=%d", token, cameraId, 1);
		response = postRequest(url, params);
		// An empty body fails like null, with code 125; a parse failure takes the parser's code
		// and message instead.
		if (response != null && response.length() > 0) {
			final boolean ret = ResponseParser.parseRealPlayInfo(response, realPlayInfo);
			if (ret == false) {
				LogUtil.log(logTag,
						"VMSNetSDK::getRealPlayURL() parse camera list info fail");
				this.errorCode = ResponseParser.getErrorCode();
				this.errorMessage = ResponseParser.getErrorMessage();
				return false;
			}
			return true;
		} else {
			LogUtil.log(logTag,
					"VMSNetSDK::getRealPlayURL() http request return null");
			this.errorCode = 125;
			this.errorMessage = "http request return null, Maybe the url invalid";
			return false;
		}
	}

	/**
	 * Returns "no error" until some call fails, then the latest failure's message.
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public boolean login(final String url, final String user,
			final String password, final int groupID,
			final SiteInfo swarmInfo) {
		// The password may be empty, unlike url and user; groupID is passed through unchecked as
		// the line parameter.
		if (url == null || user == null || password == null || swarmInfo == null
				|| url.length() <= 0 || user.length() <= 0) {
			LogUtil.log(logTag, "VMSNetSDK::login() input param error");
			this.errorCode = 100;
			this.errorMessage = "input param error";
			return false;
		}
		String encodeUsername = null;
		try {
			// The user name is URL-encoded twice.
			String encodeTmp = new String(URLEncoder.encode(user, "utf-8"));
			// For example, "a b" becomes "a+b" and then "a%2Bb".
			encodeUsername = URLEncoder.encode(encodeTmp, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			this.errorCode = 100;
			this.errorMessage = "user name encorde error";
			return false;
		}
		String response = null;
		final String httpUrl = String.format("%s/mobile/login", url);
		final String param = String.format("username=%s&password=%s&line=%d",
				encodeUsername, md5(password), groupID);
		response = postRequest(httpUrl, param);
		if (response != null && response.length() > 0) {
			final boolean ret = ResponseParser.parseSiteInfo(response, swarmInfo);
			if (ret == false) {
				this.errorCode = ResponseParser.getErrorCode();
				this.errorMessage = ResponseParser.getErrorMessage();
				return false;
			}
			return true;
		} else {
			this.errorCode = 125;
			this.errorMessage = "http request return null, Maybe the url invalid";
			return false;
		}
	}

	@Override
	public String toString() {
		return "VMSNetSDK [toString()=" + super.toString() + "]";
	}
}
