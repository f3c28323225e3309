/*
 * Makes one SOAP 1.1 call to a .NET-style travel web service and returns its result as text.
 * Parameters become request properties, the endpoint comes from the service_url string resource,
 * and the reply is read back as a property named after the method.
 */
package net2;

import android.app.Activity;
import android.content.Context;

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
 * 获取旅游的webservice
 * 
 */
public final class  TravelSoapClient {

	private static String namespace = "http://tempuri.org/";
	private static String serviceUrl = "http://203.0.113.10:17788/api/OpenApi/Service.asmx";

	public static String callService(Context c, String methodName, HashMap parameters)
			throws IOException, XmlPullParserException{

		SoapObject request = new SoapObject(namespace, methodName);
		// Each key must be a String or the cast throws ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
			request.addProperty((String) entry.getKey(), entry.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// The Context must actually be an Activity, or this cast throws ClassCastException before
		// any request is sent.
		Activity act = (Activity) c;
		act.getApplication();
		String url = act.getString(R.string.service_url);
		HttpTransportSE ht = new HttpTransportSE(url, 20000);

		// The SOAPAction is the namespace followed by the untrimmed method name.
		ht.call(namespace + methodName, envelope);
		String rtn = null;
		// If there is no response, the method returns null; otherwise it returns the text of the
		// method name plus "Result" property.
		if (envelope.getResponse() != null) {
			SoapObject result = (SoapObject) envelope.bodyIn;
			rtn = result.getProperty(methodName + "Result").toString();
		}
		return rtn;
	}
}
