package vms.net;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads the XML replies of the VMS mobile server. A reply is
 * {@code <Response><Status>200</Status><Description>..</Description>...</Response>}; a Status
 * other than 200 is a refusal, kept with its Description as the error. A login reply carries the
 * session in {@code SessionID}, a play-URL reply the stream address in {@code URL}. The error of
 * the last failed parse is kept for getErrorCode/getErrorMessage.
 */
final class ResponseParser {

	static final String STATUS_OK = "200";

	/** The reply is no XML of the expected shape. */
	static final int ERROR_PARSE = 126;

	/**
	 * The error is static, so one slot is shared by every caller and thread. A successful parse
	 * does not reset it, so it only describes the last failure.
	 */
	private static int errorCode = 0;

	private static String errorMessage = "no error";

	private ResponseParser() {
	}

	static int getErrorCode() {
		return errorCode;
	}

	static String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The root of an accepted reply, or null with the error set.
	 */
	private static Element acceptedRoot(String xml) {
		Element root;
		try {
			Document document = DocumentHelper.parseText(xml);
			root = document.getRootElement();
		} catch (Exception e) {
			// Any parse exception, such as one from text that is not XML, is reported as
			// ERROR_PARSE.
			errorCode = ERROR_PARSE;
			errorMessage = "parse xml error";
			return null;
		}
		// A missing Status element gives null, which is not "200" and so counts as a refusal.
		String status = root.elementTextTrim("Status");
		if (!STATUS_OK.equals(status)) {
			try {
				// A missing or non-numeric Status makes parseInt throw, and the code falls back to
				// ERROR_PARSE.
				errorCode = Integer.parseInt(status);
			} catch (Exception e) {
				errorCode = ERROR_PARSE;
			}
			errorMessage = root.elementTextTrim("Description");
			// Without a Description the message names the status, for example "server refused,
			// status 404".
			if (errorMessage == null) {
				errorMessage = "server refused, status " + status;
			}
			return null;
		}
		return root;
	}

	/**
	 * Takes the session of a login reply into siteInfo.siteName.
	 */
	static boolean parseSiteInfo(String xml, SiteInfo siteInfo) {
		Element root = acceptedRoot(xml);
		if (root == null) {
			return false;
		}
		String sessionId = root.elementTextTrim("SessionID");
		// An accepted reply with a blank SessionID still fails, so siteName is only ever set to a
		// non-empty session.
		if (sessionId == null || sessionId.length() == 0) {
			errorCode = ERROR_PARSE;
			errorMessage = "no SessionID in login reply";
			return false;
		}
		siteInfo.siteName = sessionId;
		return true;
	}

	/**
	 * Takes the stream address of a play-URL reply into realPlayInfo.url.
	 */
	static boolean parseRealPlayInfo(String xml, RealPlayInfo realPlayInfo) {
		Element root = acceptedRoot(xml);
		if (root == null) {
			return false;
		}
		String url = root.elementTextTrim("URL");
		// An accepted reply with a blank URL still fails, so realPlayInfo.url is left untouched.
		if (url == null || url.length() == 0) {
			errorCode = ERROR_PARSE;
			errorMessage = "no URL in play reply";
			return false;
		}
		realPlayInfo.url = url;
		return true;
	}
}
