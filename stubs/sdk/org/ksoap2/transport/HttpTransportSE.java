// Stand-in for ksoap2's HttpTransportSE (not served by any registry): a small SOAP 1.1 client that POSTs the
// envelope with its SOAPAction over HttpURLConnection and parses the reply body into a SoapObject.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	String url;
	int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = toXml((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + conn.getResponseCode());
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			reply.write(buf, 0, n);
		in.close();
		envelope.bodyIn = parse(reply.toByteArray());
	}

	/**
	 * Each property is written as a bare element holding only its text, with no xsi:type
	 * attributes, and a null value goes out as an empty element; ksoap2's serializer adds types by
	 * default and marks a null value nil.
	 */
	static String toXml(SoapObject body) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>");
		sb.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			sb.append('<').append(name).append('>');
			sb.append(escape(value == null ? "" : value.toString()));
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The first element of the SOAP body, with each child element as a text property. */
	static SoapObject parse(byte[] xml) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (org.xml.sax.SAXException e) {
			throw new XmlPullParserException(e.getMessage());
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		NodeList bodies = doc.getElementsByTagNameNS(SOAP_NS, "Body");
		if (bodies.getLength() == 0)
			throw new XmlPullParserException("no SOAP body");
		Element response = firstElement(bodies.item(0));
		if (response == null)
			return null;
		// A fault is thrown here from call as an IOException carrying the faultstring, unlike
		// ksoap2, which stores a SoapFault as bodyIn and throws it from getResponse.
		if ("Fault".equals(response.getLocalName())) {
			NodeList text = response.getElementsByTagName("faultstring");
			throw new IOException(text.getLength() > 0 ? text.item(0).getTextContent() : "SOAP fault");
		}
		SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
		// Each child element becomes one string property holding its whole text content, so nested
		// elements come back flattened; ksoap2 builds nested SoapObject and SoapPrimitive values
		// instead.
		for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				result.addProperty(n.getLocalName(), n.getTextContent());
		}
		return result;
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		}
		return null;
	}
}
