/*
 * Sends a user comment with a grade to the SetComment SOAP service in the background and reports
 * the outcome. onPreExecute shows dialog 0 on the FeedbackCommit, and doInBackground builds the
 * request from the session, the comment text, commit.extra and the commit's Id and Type params.
 * onPostExecute removes the dialog and reads the reply's Code element. "0" shows success and
 * finishes the screen, "1" shows failure, and any other value shows an unknown error.
 */
package com.tordalix.CDTravel.feedback;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

import org.dom4j.Element;

import net2.TravelSoapClient;

final class SubmitCommentTask extends AsyncTask {

    final FeedbackCommit commit;

    SubmitCommentTask(final FeedbackCommit commit) {

        this.commit = commit;
    }

    private String submitComment() {

        // The session and the comment text are stored back on the commit, so it holds the values
        // that were actually sent.
        this.commit.itemSelector = this.commit.app.getUserSession(this.commit.context);
        this.commit.rankKey      = this.commit.commentInput.getText().toString();

        HashMap params = new HashMap();
        params.put("UserId", this.commit.itemSelector.getUserId());
        params.put("NickName", this.commit.itemSelector.getNickName());
        params.put("Comment", this.commit.rankKey);
        // Grades is whatever GradeSelectListener last stored, or "0" when nothing was selected.
        params.put("Grades", this.commit.extra);
        // BelongId and CommentType identify the commented item and come from the commit's params
        // map under "Id" and "Type".
        params.put("BelongId", (String )this.commit.params.get("Id"));
        params.put("CommentType", (String )this.commit.params.get("Type"));

        String xml = "";
        // Any failure of the call leaves xml null; onPostExecute then reports that the comment was
        // not sent.
        try {
                xml =   TravelSoapClient.callService(this.commit.context, "SetComment", params);
                CommonUtils.doNothing();
        } catch(Exception ex) {
                ex.printStackTrace();
                xml = null;
        }

        return xml;
    }

    @Override
    final protected Object doInBackground(Object... args) {
        return submitComment();
    }

    @Override
    final protected void onPostExecute(Object _xml) {

        String xml  =   (String )_xml;
        // The progress dialog is removed first, so it closes whether the call failed, succeeded or
        // the reply cannot be parsed.
        this.commit.removeDialog(0);
        if(xml == null) {
                Toast.makeText(this.commit.context, "反馈失败！", 1000).show();
                super.onPostExecute(xml);
                return;
        }
        try {
                // If the reply has no parsable root, no message is shown at all. A parse exception
                // is only printed.
                Element root = CommonUtils.parseXmlRoot(xml);
                if(root != null) {
                    this.commit.responseCode       = root.elementText("Code");
                    // The code is trimmed, so whitespace around the value in the reply still
                    // counts as a match.
                    if(this.commit.responseCode.trim().equals("0")) {

                        Toast.makeText(this.commit.context, "发表成功,请等待内容审核...", 1000).show();
                        this.commit.finish();
                    } else if(this.commit.responseCode.trim().equals("1")) {

                                Toast.makeText(this.commit.context, "反馈失败！", 1000).show();
                    } else {

                                Toast.makeText(this.commit.context, "不知名错误！", 1000).show();
                    }
                }
        } catch(Exception ex) {ex.printStackTrace();}
        super.onPostExecute(xml);
    }

    @Override
    final protected void onPreExecute() {
        this.commit.showDialog(0);
        super.onPreExecute();
    }
}
