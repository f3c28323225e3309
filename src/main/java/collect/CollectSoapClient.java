/*
 * Makes one SOAP 1.1 call to a .NET-style web service and returns its result as text. The request
 * is built from the method name and the parameter map, the endpoint is read from the collect_url
 * string resource, and the reply is read back as a property named after the method.
 */
package collect;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import com.tordalix.CDTravel.R;

/**
 * 
 * WebService工具类<br/>
 * 
 */
public final class CollectSoapClient {

	private static String namespace = "http://tempuri.org/";
	private static String serviceUrl = "";

	/**
	 * 调用webservice的方法
	 */
	public static String callService(Context c, String methodName, HashMap parameters)
			throws IOException, XmlPullParserException {
		// Trimming matters because the same name is reused for the SOAPAction header and for the
		// Result property lookup.
		methodName = methodName.trim();//去空格
		SoapObject soapRequest = new SoapObject(namespace, methodName);
		Log.d("WebServiceUtil", "webServiceRequestTemplate map-------->"
				+ parameters);
		// Each key must be a String or the cast throws ClassCastException; a null map throws
		// NullPointerException here.
		for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
			soapRequest.addProperty((String) entry.getKey(), entry.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapRequest;
		envelope.dotNet = true;

		// The address comes from the collect_url setting on every call.
		serviceUrl = c.getString(R.string.collect_url);
		Log.i("serviceUrl", serviceUrl);
		// The 20000 passed to the transport is its timeout in milliseconds.
		HttpTransportSE ht = new HttpTransportSE(serviceUrl, 20000);
		ht.call(namespace + methodName, envelope);
		String rtn = null;
		if (envelope.getResponse() != null) {
			System.out.println("envelope.getResponse() != null--->"
					+ (envelope.getResponse() != null));
			SoapObject result = (SoapObject) envelope.bodyIn;
			// For example, methodName "GetList" reads the property "GetListResult".
			rtn = result.getProperty(methodName + "Result").toString();
		}
		return rtn;
	}
}
