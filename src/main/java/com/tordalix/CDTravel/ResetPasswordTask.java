/*
 * Sends the activity's phone and email to the ResetPassword SOAP service off the main thread and
 * handles the reply on the main thread. The reply's Code and Result are copied to the activity's
 * resultCode and errorMessage. doInBackground returns "true" for Code "0", "3" for any other code,
 * and "false" when no root element is parsed or the call throws. onPostExecute shows a toast and
 * finishes on "true"; for "3" or "false" it shows the activity's dialog 2.
 */
package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

import java.util.HashMap;

import org.dom4j.Element;

final class ResetPasswordTask extends AsyncTask
{
  final ResetPwdActivity activity;

  ResetPasswordTask(ResetPwdActivity activity)
  {
    this.activity = activity; 
  }

  private String requestResetPassword()
  {
    // Remains "false" when parsing yields no root element or any step throws.
    String queryString = "false";
    HashMap<String,String> httpRequestParams = new HashMap<String,String>();
    httpRequestParams.put("UserName", activity.phone);
    httpRequestParams.put("Email", activity.email);
    try {
      String xmlString = TravelSoapClient.callService(activity.context, "ResetPassword", httpRequestParams);
      System.out.println(xmlString);
      Element rootElement = CommonUtils.parseXmlRoot(xmlString);
      if(rootElement != null) {
        activity.resultCode = rootElement.elementText("Code");
        activity.errorMessage = rootElement.elementText("Result");
        // If the reply has no Code element, dom4j's elementText returns null and trim throws,
        // which the catch turns into "false".
        if(!activity.resultCode.trim().equals("0")){
          queryString = "3";
        }
        else {
          queryString = "true";
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return queryString;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return requestResetPassword();
  }

  @Override
  protected final void onPostExecute(Object result)
  {    
    String loginResult = (String)result;
    super.onPostExecute(loginResult);
    if(loginResult.trim().equals("true")) {
      Toast.makeText(activity.context, "操作成功！请登陆您的邮箱, 以方便重新查詢密碼", 2000).show();
      activity.finish();
    }
    else if(loginResult.trim().equals("1")) {
      // The "1" and "2" branches both show a server-busy alert whose button finishes the activity.
      AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
      builder.setTitle("系统提示").setMessage("温馨提示:服务繁忙,请您稍后再试,谢谢")
          .setPositiveButton("确定", new ServerBusyDialogListener(this));
      builder.show();
    }
    else if(loginResult.trim().equals("2")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
      builder.setTitle("系统提示").setMessage("温馨提示:服务繁忙,请您稍后再试,谢谢")
          .setPositiveButton("确定", new ServerBusyRetryListener(this));
      builder.show();
    }
    else {
      // Reached for "3" and "false"; it shows the activity's managed dialog with id 2.
      activity.showDialog(2);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
