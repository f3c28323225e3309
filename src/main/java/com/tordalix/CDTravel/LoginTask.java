/*
 * Runs the login off the main thread in two stages: a SOAP "Login" call with the phone and
 * password, then, if the server accepts, a UDP status query keyed by the returned user id.
 * requestLogin encodes the outcome as a string that onPostExecute turns into UI: "true" for
 * success, "1" and "2" for a busy-service alert, anything else for dialog 2. Dialog 3 is shown
 * before the work and removed afterwards, so both ends must use the same id.
 */
package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

import db.ConfigStore;
import model.UserSession;
import net.rendador.HeartbeatThread;
import net.rendador.ReceiveThread;
import net.altevel.UdpSenderHolder;
import net2.TravelSoapClient;
import com.tordalix.CDTravel.Utils.CommonUtils;

final class LoginTask extends AsyncTask {
	final LoginActivity activity;

	LoginTask(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	private String requestLogin() {
		// This default outcome survives when the reply has no root element or the Login call
		// throws, and onPostExecute then shows dialog 2.
		String str1 = "false";
		HashMap localHashMap = new HashMap();
		localHashMap.put("Mobile", this.activity.phone);
		localHashMap.put("UserPswd", this.activity.password);
		try {
			String str2 = TravelSoapClient.callService(this.activity.context,
					"Login", localHashMap);
			System.out.println(str2);
			Element localElement = CommonUtils.parseXmlRoot(str2);
			if (localElement != null) {
				this.activity.code = localElement.elementText("Code");
				this.activity.result = localElement.elementText("Result");
				// A missing Code element makes trim() throw, which the outer catch turns into
				// "false"; any non-zero code becomes "3".
				if (!this.activity.code.trim().equals("0"))
					str1 = "3";
				else {
					ConfigStore localConfigStore = new ConfigStore(
							this.activity.context);
					// Credentials are saved or cleared before the UDP check, so an unchecked box
					// wipes stored ones even if the login later fails at that stage.
					if (this.activity.rememberCheckBox.isChecked())
						localConfigStore.saveLogin(this.activity.phone,
								this.activity.password);
					else
						localConfigStore.clearLogin();
					localConfigStore.close();
					Iterator localIterator = localElement
							.elementIterator("Result");
					// Each Result child builds a new session and replaces the app's current one,
					// so with several children the last one wins.
					while (localIterator.hasNext()) {
						Element localElement2 = (Element) localIterator
								.next();
						UserSession localUserSession = new UserSession();
						localUserSession.setUserId(localElement2
								.elementText("UserId"));
						localUserSession.setUserName(localElement2
								.elementText("UserName"));
						localUserSession.setNickName(localElement2
								.elementText("NickName"));
						localUserSession.setEmailAlias(localElement2
								.elementText("EmailAlias"));
						localUserSession.setRealName(localElement2
								.elementText("RealName"));
						localUserSession.setSex(localElement2
								.elementText("Sex"));
						localUserSession.setBirthDay(localElement2
								.elementText("BirthDay"));
						localUserSession.setMobileAlias(localElement2
								.elementText("MobileAlias"));
						localUserSession.setState(localElement2
								.elementText("State"));
						localUserSession.setAddrCode(localElement2
								.elementText("AddrCode"));
						localUserSession.setAddr(localElement2
								.elementText("Addr"));
						localUserSession.setLastActivityDate(localElement2
								.elementText("LastActivityDate"));
						localUserSession.setComment(localElement2
								.elementText("Comment"));
						this.activity.app.setUserSession(localUserSession);
					}
					try {
						// The user id comes from the session just stored, read back through
						// app.getUserSession.
						String msg = UdpSenderHolder.getInstance(
								this.activity.context).sendQuery(
								this.activity.context,
								this.activity.app.getUserSession(
										this.activity.context).getUserId());
						System.out.println("message:" + msg);
						if (msg == null || msg.trim().equals(""))
							str1 = "2";
						else {
							// hex reply; the status is the last byte before the first "7c" ('|')
							msg = msg.toLowerCase().split("7c")[0];
							msg = msg.trim();
							// Takes the last two hex digits; e.g. "0a317cff" splits to "0a31",
							// leaving "31" for hexToGbkString. A part shorter than two digits, as
							// when the reply starts with "7c", makes substring throw and the catch
							// yields "2".
							String s = msg.substring(msg.length() - 2,
									msg.length());
							s = CommonUtils.hexToGbkString(s);
							if (s.equals("1")) {
								// Only a decoded "1" marks the user logged in and starts the
								// heartbeat and receive threads, both sharing the app object.
								this.activity.app.setLoggedIn(true);
								new HeartbeatThread(this.activity.context,
										this.activity.app).start();
								new ReceiveThread(this.activity.context,
										this.activity.app).start();
								str1 = "true";
							} else {
								str1 = "1";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						str1 = "2";
					}
				}
			}
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		return str1;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return requestLogin();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		String str = (String) paramObject;
		super.onPostExecute(str);
		this.activity.removeDialog(3);
		System.out.println(str);
		// On success the login screen returns result 0 and closes, and then
		// ActivityStack.finishTop is called as well.
		if (str.trim().equals("true")) {
			Toast.makeText(this.activity.context, "登入成功，成都旅游一点通欢迎您",
					1000).show();
			this.activity.setResult(0, null);
			this.activity.finish();
			ActivityStack.getInstance();
			ActivityStack.finishTop();
		} else if (str.trim().equals("1"))
			new AlertDialog.Builder(this.activity.context)
					.setTitle("系统提示")
					.setMessage("温馨提示:服务繁忙,请您稍后再试,谢谢")
					.setPositiveButton("确定",
							new LoginRetryListener(this)).show();
		else if (str.trim().equals("2"))
			new AlertDialog.Builder(this.activity.context)
					.setTitle("系统提示")
					.setMessage("温馨提示:服务繁忙,请您稍后再试,谢谢")
					.setPositiveButton("确定",
							new LoginErrorListener(this)).show();
		else
			this.activity.showDialog(2);
	}

	@Override
	protected final void onPreExecute() {
		this.activity.showDialog(3);
		super.onPreExecute();
	}
}
