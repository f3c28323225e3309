/*
 * Sends the feedback screen's form as XML to the "Feedback" service off the main thread and reacts
 * to the reply on it. onPreExecute shows dialog 3, doInBackground builds the XML with
 * ProblemFeedback.buildFeedbackXml and posts it, and onPostExecute removes dialog 3 before reading
 * Code and Result back into the screen's responseCode and message.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;
import net2.TravelSoapClient;

final class FeedbackSubmitTask extends AsyncTask
{
  final ProblemFeedback feedback;

  FeedbackSubmitTask(ProblemFeedback paramProblemFeedback)
  {
    this.feedback = paramProblemFeedback;
  }

  private String submitFeedback()
  {
    // Left empty if the call throws, so a failure reaches onPostExecute as "" rather than as an
    // exception.
    String str1 = "";
    String str2 = ProblemFeedback.buildFeedbackXml(this.feedback);
    HashMap localHashMap = new HashMap();
    localHashMap.put("XmlContent", str2);
    System.out.println(ProblemFeedback.buildFeedbackXml(this.feedback));
    try
    {
      String str3 = TravelSoapClient.callService(this.feedback.context, "Feedback", localHashMap);
      str1 = str3;
      System.out.println(str1);
      CommonUtils.doNothing();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str1;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return submitFeedback();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    this.feedback.removeDialog(3);
    try
    {
      Element localElement = CommonUtils.parseXmlRoot(str);
      if (localElement != null)
      {
        this.feedback.responseCode = localElement.elementText("Code");
        this.feedback.message = localElement.elementText("Result");
        // Code "0" shows a toast and closes the screen, "98" does nothing more, and any other code
        // shows dialog 4. A reply with no Code makes trim() throw, which the catch below absorbs.
        if (this.feedback.responseCode.trim().equals("0"))
        {
          Toast localToast = Toast.makeText(this.feedback.context, "提交成功", 1000);
          localToast.show();
          this.feedback.finish();
        }
        else if (!this.feedback.responseCode.trim().equals("98"))
        {
          this.feedback.showDialog(4);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    super.onPostExecute(str);
  }

  @Override
  protected final void onPreExecute()
  {
    this.feedback.showDialog(3);
    super.onPreExecute();
  }
}
