/*
 * Screen that shows one content entry with a title, text and picture, loaded by SortDataTask into
 * this activity's fields, and offers a phone call. onCreate binds the views and starts the task.
 * The task reads and writes code, result, info and pics directly, and uses dialog 0 as the
 * progress sign and dialog 3 as a call prompt. The back key, a dialog cancel and clickMore each
 * cancel the running task.
 */
package com.tordalix.CDTravel.taxi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaxiActivity extends M1Activity
{

    public TaxiActivity()
    {
        page = 1;
        pageCount = 0;
        code = "";
        result = "";
        placeholderDrawable = null;
        errorDrawable = null;
        info = new HashMap();
        pics = new ArrayList();
    }

    public void clickMore(View view)
    {
        // The current task is cancelled and a new one is started, because an AsyncTask instance
        // can run only once.
        page++;
        sortTask.cancel(true);
        sortTask = new SortDataTask(this, (byte)0);
        sortTask.execute(new String[] {
            ""
        });
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fl_taxi);
        ActivityStack.getInstance();
        ActivityStack.push(this);
        TextView textview = (TextView)findViewById(R.id.txtTitle);
        titleView = (TextView)findViewById(R.id.txt_title);
        contentView = (TextView)findViewById(R.id.txt);
        picView = (ImageView)findViewById(R.id.img);
        textview.setText("\u7535\u53EC\u53EB\u8F66");
        sortTask = new SortDataTask(this, (byte)0);
        sortTask.execute(new String[] {
            ""
        });
    }

    protected Dialog onCreateDialog(int i)
    {
        Dialog dialog;
        switch(i)
        {
        case 0:
            ProgressDialog progressdialog = new ProgressDialog(this);
            progressdialog.setMessage(getString(R.string.log_progress));
            progressdialog.setIndeterminate(true);
            // Cancelling the progress dialog, for example with back, goes to
            // AddJoinCancelListener, which stops the task and finishes the activity.
            progressdialog.setCancelable(true);
            progressdialog.setOnCancelListener(new AddJoinCancelListener(this));
            dialog = progressdialog;
            break;

        case 3:
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.log_title)).setMessage("\u662F\u5426\u62E8\u6253962999");
            // Only the positive button dials; the negative one just closes the dialog.
            builder.setPositiveButton(getString(R.string.log_yes), new AddJoinYesListener(this)).setNegativeButton(getString(R.string.log_no), null);
            dialog = builder.create();
            break;

        default:
            dialog = super.onCreateDialog(i);
            break;
        }
        return dialog;
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // 4 is the back key
        if(i == KeyEvent.KEYCODE_BACK)
            sortTask.cancel(true);
        // The event still goes to the superclass, so back keeps its default handling after the
        // task is cancelled.
        return super.onKeyDown(i, keyevent);
    }

    public void phone(View view)
    {
        showDialog(3);
    }

    int page;
    int pageCount;
    TextView titleView;
    TextView contentView;
    ImageView picView;
    SortDataTask sortTask;
    String code;
    String result;
    Drawable placeholderDrawable;
    Drawable errorDrawable;
    /**
     * Filled by SortDataTask on its background thread and read in onPostExecute on the UI thread.
     */
    HashMap info;
    ArrayList pics;
}
