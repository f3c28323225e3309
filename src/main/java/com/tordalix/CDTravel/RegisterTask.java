/*
 * Submits the registration form to the SOAP "Register" service off the main thread. onPreExecute
 * shows dialog 7 and onPostExecute removes it, then stores the reply's Code and Result in
 * resultCode and errorMessage and shows dialog 4 for code "0" or dialog 3 otherwise.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;

import java.util.HashMap;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

final class RegisterTask extends AsyncTask
{
  final RegisterActivity activity;

  private RegisterTask(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  /**
   * The byte argument is ignored; this constructor only makes the private one reachable from the
   * package.
   */
  RegisterTask(RegisterActivity paramRegisterActivity, byte paramByte)
  {
    this(paramRegisterActivity);
  }

  private String requestRegister()
  {
    // Stays "" when the call throws; onPostExecute then reaches dialog 3 whether parsing returns
    // null or throws.
    String str = "";
    HashMap localHashMap = new HashMap();
    localHashMap.put("Mobile", this.activity.phone);
    localHashMap.put("UserPswd", this.activity.password);
    localHashMap.put("UserName", this.activity.username);
    localHashMap.put("Email", this.activity.email);
    localHashMap.put("MobileType", "1");
    try
    {
      String str2 = TravelSoapClient.callService(this.activity.context, "Register", localHashMap);
      str = str2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return requestRegister();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    this.activity.removeDialog(7);
    try
    {
      Element localElement = CommonUtils.parseXmlRoot(str);
      if (localElement != null)
      {
        this.activity.resultCode = localElement.elementText("Code");
        this.activity.errorMessage = localElement.elementText("Result");
        if (this.activity.resultCode.trim().equals("0"))
          this.activity.showDialog(4);
        else
          this.activity.showDialog(3);
      }
      else
      {
        // With no parsed root, the message shown comes from the log_3gerror string rather than
        // from the server.
        this.activity.errorMessage = this.activity.getString(R.string.log_3gerror);
        this.activity.showDialog(3);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any failure here, including a reply without Code whose trim() throws, still ends on dialog
      // 3 so the user gets a response.
      this.activity.showDialog(3);
    }
    super.onPostExecute(str);
  }

  @Override
  protected final void onPreExecute()
  {
    this.activity.showDialog(7);
    super.onPreExecute();
  }
}
