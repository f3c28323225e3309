/*
 * Static helpers shared by the app's screens: coordinate and number formatting, byte and hex
 * conversion, full-width to half-width text, intent launching with a fade transition, and paths
 * under the external storage cdtrv directory. loadServerConfig is the one multi-step flow.
 * openHttpConnection fetches the server_url resource, the body is buffered in memory, and
 * parseXmlRoot turns it into a dom4j root element. Each item element is then written to a
 * ConfigStore, which is closed on every path. Besides the contactProjection array the class keeps
 * no state.
 */
package com.tordalix.CDTravel.Utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;

import com.amap.api.search.geocoder.Geocoder;
import com.tordalix.CDTravel.R;
import db.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class CommonUtils {
	/**
	 * Truncates the decimal part to six digits rather than rounding it: 104.0657831 has fraction
	 * 0657831 of length 7, so the result is 104.065783. A fraction shorter than six digits, such
	 * as in 30.5, is returned exactly as String.valueOf produced it.
	 */
	public static String formatCoordinate(double coord) {
		String strCoord = String.valueOf(coord);
		if (null != strCoord) {
			String strCoord1 = strCoord.substring(
					strCoord.indexOf(".") + 1, strCoord.length());
			if (strCoord1.length() >= 6) {
				strCoord1 = strCoord.substring(0, strCoord.indexOf("."));
				strCoord1 += "."
						+ strCoord.substring(strCoord.indexOf(".") + 1,
								strCoord.indexOf(".") + 7);
				return strCoord1;
			}
		}
		return strCoord;
	}

	/**
	 * Reverse-geocodes with the AMap Geocoder, asking for up to three results but using only the
	 * first. The result joins admin area, sub-locality and feature name with no separator. Any
	 * exception yields the fixed fallback text, while an empty list leaves the empty string.
	 */
	public static String getAddressFromLatLng(double latitude, double longitute, Context context) {
		String fullAdd = "";
		Geocoder geoCoder = new Geocoder(context);
		try {
			List<Address> address = geoCoder.getFromLocation(latitude, longitute, 3);
			System.out.println("导航地址count" + address.size());
			if (address != null && address.size() > 0) {
				Address addr = address.get(0);
				fullAdd = addr.getAdminArea()
						+ addr.getSubLocality() + addr.getFeatureName();
			}
		} catch (Exception ex) {
			fullAdd = "不知名的地方";
			ex.printStackTrace();
		}
		System.out.println(fullAdd);
		return fullAdd;
	}

	/**
	 * Left-pads values below ten with one zero, so 7 becomes 07 and 12 stays 12.
	 */
	public static String padTwoDigits(int n) {
		return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	public static String passThrough(String source) {
		return source;
	}

	public static void doNothing() {
	}

	/**
	 * Cancels only the notification posted with id 0.
	 */
	public static void cancelNotification(Context paramContext) {
		((NotificationManager) paramContext
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
	}

	/**
	 * The context must be an Activity, because after starting the intent it is cast to apply the
	 * fade and hold animation pair. A null bundle starts the screen without extras.
	 */
	public static void startActivityWithExtras(Context paramContext,
			Bundle paramBundle, Class<?> paramClass) {
		Intent localIntent = new Intent(paramContext, paramClass);
		if (paramBundle != null) {
			localIntent.putExtras(paramBundle);
		}
		paramContext.startActivity(localIntent);
		((Activity) paramContext).overridePendingTransition(
				R.anim.fade, R.anim.hold);
	}

	public static void startActivityInNewTask(Context paramContext,
			Class<?> paramClass) {
		Intent localIntent = new Intent(paramContext, paramClass);
		// NEW_TASK lets the target start in its own task. The same Activity cast and transition
		// follow, so a non-Activity context throws ClassCastException after the start.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		paramContext.startActivity(localIntent);
		((Activity) paramContext).overridePendingTransition(
				R.anim.fade, R.anim.hold);
	}

	public static void startActivityForResultWithCode(Context paramContext,
			Class<?> paramClass, int paramInt) {
		Intent localIntent = new Intent(paramContext, paramClass);
		// The request code is also sent as the resultCode extra, so the started screen can read
		// which request opened it.
		localIntent.putExtra("resultCode", paramInt);
		((Activity) paramContext).startActivityForResult(
				localIntent, paramInt);
		((Activity) paramContext).overridePendingTransition(
				R.anim.fade, R.anim.hold);
	}

	public static void cancelTask(AsyncTask<?, ?, ?> paramAsyncTask) {
		if (paramAsyncTask != null) {
			// Passing true allows the task's thread to be interrupted while it runs.
			paramAsyncTask.cancel(true);
		}
	}

	public static void bytesToHexSpaced(byte paramArray[]) {
		String str1 = "";
		for (int i = 0; i < paramArray.length; i++) {
			String str2 = Integer.toHexString(paramArray[i] & 0xFF);
			if (str2.length() == 1) {
				str1 = str1 + "0" + str2 + " ";
			} else {
				str1 = str1 + str2 + " ";
			}
		}
	}

	/**
	 * Detaching the callback stops the drawable from holding a reference to the view it was
	 * attached to. Returns true only when a drawable was given.
	 */
	public static boolean releaseDrawable(Drawable paramDrawable) {
		boolean bool = false;
		if (paramDrawable == null) {
			return bool;
		}
		paramDrawable.setCallback(null);
		bool = true;
		return bool;
	}

	public static SpannableString toSpannable(String paramString) {
		return new SpannableString(paramString);
	}

	/**
	 * Returns the url text of the last item element, or null in three cases: the body does not
	 * parse, any step throws, or there are no items. An unreachable server is one way a step
	 * throws, since openHttpConnection then returns null.
	 */
	public static String loadServerConfig(Context paramContext) {
		ConfigStore localConfigStore = new ConfigStore(paramContext);
		String imageUrl = null;
		try {
			HttpURLConnection localHttpURLConnection = openHttpConnection(paramContext
					.getString(R.string.server_url));
			InputStream localObject = localHttpURLConnection.getInputStream();
			if (localObject != null) {
				// Reads one byte at a time into memory until end of stream; toString then decodes
				// the bytes with the platform default charset.
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				int i;
				while (true) {
					i = localObject.read();
					if (i == -1)
						break;
					localByteArrayOutputStream.write(i);
				}
				Element rootElement = parseXmlRoot(localByteArrayOutputStream
						.toString());
				if (rootElement != null) {
					for (Iterator<?> iter = rootElement.elementIterator("item"); iter
							.hasNext();) {
						// Every item is saved, so with several items each is stored while only the
						// last url is returned.
						Element localElement = (Element) iter.next();
						String des = localElement.elementText("Name");
						imageUrl = localElement.elementText("url");
						String ip = localElement.elementText("IP");
						String port = localElement.elementText("Port");
						String id = localElement.elementText("ID");
						String pw = localElement.elementText("PW");
						String mapurl = localElement.elementText("writing");
						localConfigStore.saveConfig(des, imageUrl, ip, port, id,
								pw, mapurl);

					}
				} else {
					return null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// Runs on success, early return and failure alike, so the store is closed in each
			// case.
			localConfigStore.close();
		}
		return imageUrl;
	}

	public static void bytesToHex(byte paramArray[]) {
		String str1 = "";
		for (int i = 0; i < paramArray.length; i++) {
			String str2 = Integer.toHexString(paramArray[i] & 0xFF);
			if (str2.length() == 1) {
				str1 = str1 + "0" + str2;
			} else {
				str1 = str1 + str2;
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds the cdtrv directory under the external storage root, creating it and any missing
	 * parents on first use. The mkdirs result is not checked, so the path is returned either way.
	 */
	public static String getAppDirectory() {

		// 保存专用目录
		File localFile = new File(getSdcardPath() + "/cdtrv");
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
		return localFile.toString();
	}

	/**
	 * Returns the document root, or null when the text is not well-formed XML.
	 */
	public static Element parseXmlRoot(String paramString) {
		Element localObject = null;
		try {
			SAXReader localSAXReader = new SAXReader();
			// 不解析外部实体
			localSAXReader.setEntityResolver(new EntityResolver() {
				// Every external entity reference resolves to empty input, so no outside resource
				// is read during parsing.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document localDocument = localSAXReader.read(new StringReader(paramString));
			localObject = localDocument.getRootElement();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localObject;
	}

	public static void callPhone(Context paramContext, String paramString) {
		// Only the first space-separated token is dialled, so 123 456 dials 123. DIAL opens the
		// dialer with the number filled in rather than placing the call.
		Uri localUri = Uri.parse("tel:" + paramString.trim().split(" ")[0]);
		Intent localIntent = new Intent("android.intent.action.DIAL", localUri);
		paramContext.startActivity(localIntent);
	}

	public static String getDownloadDirectory() {
		// 下载专用目录
		File localFile = new File(getSdcardPath() + "/cdtrv/download/");
		if (!localFile.exists())
			localFile.mkdirs();
		return localFile.toString();
	}

	/**
	 * Turns each pair of hex digits into one byte and reads the bytes as GBK text, so 4142 becomes
	 * bytes 0x41 and 0x42 and then AB. An odd trailing digit is ignored because the array holds
	 * length / 2 bytes. A pair that fails to parse leaves its byte zero, and if decoding fails the
	 * input string is returned unchanged.
	 */
	public static String hexToGbkString(String paramString) {
		byte[] arrayOfByte = new byte[paramString.length() / 2];
		for (int j = 0;; j++) {
			if (j >= arrayOfByte.length) {
				try {
					paramString = new String(arrayOfByte, "gbk");
				} catch (Exception localException2) {
					localException2.printStackTrace();
				}
				return paramString;
			}
			try {
				arrayOfByte[j] = ((byte) (0xFF & Integer.parseInt(
						paramString.substring(j * 2, j * 2 + 2), 16)));
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}

	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	private static String getSdcardPath() {

		String path = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString();
		}
		return path;
	}

	public static final String[] contactProjection = { "display_name", "data1" };

	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes an
	 * ordinary space, and code points 65281 to 65374 shift down by 65248, so full-width A at 65313
	 * becomes 65. All other characters are kept as they are.
	 */
	public static String toHalfWidth(String QJstr) {
		char[] c = QJstr.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Uses a 10 second connect timeout and calls getInputStream once so the request is actually
	 * sent. Any failure, including an HTTP error status that makes getInputStream throw, gives
	 * null instead of an exception.
	 */
	private static HttpURLConnection openHttpConnection(String imageUrl) {
		HttpURLConnection httpConn;
		try {
			httpConn = (HttpURLConnection) new URL(imageUrl).openConnection();
			httpConn.setConnectTimeout(10000);
			httpConn.connect();
			httpConn.getInputStream();
		} catch (Exception ex) {
			httpConn = null;
		}

		return httpConn;
	}

}
