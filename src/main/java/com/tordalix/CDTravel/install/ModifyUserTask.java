/*
 * Sends the profile edits from UserAlter to the Modified service and applies them to the local
 * session on success. The request body is an XML Tour document built from the form fields and from
 * UserId, UserName and RealName in the current session. onPreExecute shows dialog 7 and
 * onPostExecute closes it. The result code decides the outcome: "0" updates the session and
 * finishes every stacked activity, "98" shows nothing, and any other code opens dialog 4 with the
 * server message.
 */
package com.tordalix.CDTravel.install;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.UserSession;

import java.util.HashMap;
import java.util.Map;

import net2.TravelSoapClient;

import org.dom4j.Element;

final class ModifyUserTask extends AsyncTask {
	
	final UserAlter userAlter;

	ModifyUserTask(final UserAlter alter) {
		userAlter = alter;
	}

	/** Escapes XML special characters in user-entered text. */
	private static String escapeXml(String text) {
		// "&" must be replaced first, or the "&" inside "&lt;" and "&gt;" would be escaped twice.
		// Quotes are left as is; this is enough for element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String requestModify() {
		String con = "";
		con += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		con += "<Tour>";
		con += "<UserId>"+userAlter.user.getUserId()+"</UserId>";
		con += "<UserName>"+userAlter.user.getUserName()+"</UserName>";
		con += "<UserPswd>"+escapeXml(userAlter.passwordEdit.getText().toString())+"</UserPswd>";
		con += "<NickName>"+escapeXml(userAlter.nickNameEdit.getText().toString())+"</NickName>";
		con += "<EmailAlias>"+escapeXml(userAlter.emailEdit.getText().toString())+"</EmailAlias>";
		con += "<RealName>"+userAlter.user.getRealName()+"</RealName>";
		con += "<Sex>"+userAlter.sex+"</Sex>";
		// Takes the button text as the date, e.g. "1990/05/07" becomes "1990/05/07 00:00:00".
		con += "<BirthDay>"+userAlter.birthdayButton.getText().toString().trim()+" 00:00:00</BirthDay>";
		con += "<MobileAlias>"+escapeXml(userAlter.mobileEdit.getText().toString().trim())+"</MobileAlias>";
		con += "<AddrCode/>";
		con += "<Addr/>";
		con += "<Comment/>";				
		con += "</Tour>";
		CommonUtils.doNothing();
		HashMap<String, Object> params = new HashMap();
		// The whole document goes to the service as the single xmlDoc parameter.
		params.put("xmlDoc", con);
		// Returned as "" when the call throws, so onPostExecute receives a reply it cannot use.
		String result="";
		try {
			result=TravelSoapClient.callService(userAlter.context, "Modified", params);
			CommonUtils.doNothing();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(final Object[] args) {
		return requestModify();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Element root;
		try {
			root = CommonUtils.parseXmlRoot((String) result);
			if (root != null) {
				userAlter.resultCode = root.elementText("Code");
				// Kept on UserAlter so dialog 4, built from resultMessage, can show the server's
				// text.
				userAlter.resultMessage = root.elementText("Result");
				userAlter.removeDialog(7);
				// The code is trimmed before comparing, so "0 " with stray whitespace still counts
				// as success.
				if(userAlter.resultCode.trim().equals("0")){
					Toast.makeText(userAlter.context, "修改成功成功", 2000).show();
					// Copies the saved values into the in-memory session so other screens read the
					// new profile without fetching it again.
					UserSession item = userAlter.sysApplication.getUserSession(userAlter.context);
					item.setNickName(userAlter.nickNameEdit.getText().toString().trim());
					item.setMobileAlias(userAlter.mobileEdit.getText().toString().trim());
					item.setEmailAlias(userAlter.emailEdit.getText().toString().trim());
					// sex "0" is stored as the female label; any other value, including "1", is
					// stored as the male label.
					if(userAlter.sex.equals("0")){
						item.setSex("女");
					}else{
						item.setSex("男");
					}
					item.setBirthDay(userAlter.birthdayButton.getText().toString().trim());
					ActivityStack.getInstance();
					// Closes every activity pushed on ActivityStack, including UserAlter and
					// UserInfo, which both push themselves in onCreate.
					ActivityStack.finishAll();
				}else if(!userAlter.resultCode.trim().equals("98")){
			    	userAlter.showDialog(4);
			    }
			} else {
				userAlter.removeDialog(7);
				Toast.makeText(userAlter.context, "修改失败", 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		super.onPostExecute((String) result);
	}

	@Override
	protected final void onPreExecute() {
		// Dialog 7 can be cancelled, but its ProgressCancelListener does nothing, so the request
		// keeps running.
		userAlter.showDialog(7);
	}
}
