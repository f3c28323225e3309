/*
 * Lets a logged-in user rate an entry from the feedback search and submit a comment. The entry's
 * map arrives as the "map" extra, and its Name titles the page in a font that shrinks as the title
 * grows. A spinner offers one to five stars, built from two parallel lists. If the user is not
 * logged in, the login screen opens first, and a return while still logged out closes this page.
 * The query button starts a SubmitCommentTask, and dialog 0 is a cancellable progress dialog.
 */
package com.tordalix.CDTravel.feedback;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;

import model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈提交
 */
public class FeedbackCommit extends M1Activity {
	
	String gradeText = ""; 
    EditText commentInput; // 评论信息输入框
    Spinner gradeSpinner;  // 评价星级
    /**
     * Parallel to ratingValues: index 0 shows one lit star and pairs with "1", and index 4 shows
     * five and pairs with "5".
     */
    List starItems = new ArrayList();   // 评价星级列表
    List ratingValues = new ArrayList();   // 评估
    SimpleAdapter starAdapter;     // 评价星级适配器
    HashMap params;  // 请求参数    
    SysApplication app;
    UserSession itemSelector;
    String rankKey;
    /**
     * Holds the service reply's Code.
     */
    String responseCode="";
    String extra;
    
    public void btnClickQuery(View target){
    	
        new SubmitCommentTask(FeedbackCommit.this).execute("");
    }
    
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 未登录则关闭当前页面，否则交给父类处理
        if (!app.isLoggedIn()) {          
            ActivityStack.getInstance();
            ActivityStack.finishTop();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Pushing this page onto ActivityStack is what lets onActivityResult close it with
        // finishTop.
        ActivityStack.getInstance();
        ActivityStack.push(this);

        setContentView(R.layout.fl_feedback_2);

        // The map is the tapped result row that ItemClickListener passes on, and its Name is used
        // for the title.
        params = (HashMap) getIntent().getExtras().getSerializable("map");
        app = (SysApplication) getApplication();

        // Controls references.
        commentInput = (EditText) findViewById(R.id.comment);

        String text = (String) params.get("Name") + "反馈";
        // 标题
        TextView caption = (TextView) findViewById(R.id.txtTitle);
        caption.setText(CommonUtils.toSpannable(text));

        // Longer titles get smaller text. The length includes the two appended characters, so a
        // 12-character text is over 10 but not over 13 and gets size 18. Text of 6 characters or
        // fewer keeps the layout's size.
        if (text.length() > 14) {
            caption.setTextSize(14);
        } else if (text.length() > 13) {
            caption.setTextSize(16);
        } else if (text.length() > 10) {
            caption.setTextSize(18);
        } else if (text.length() > 8) {
            caption.setTextSize(20);
        } else if (text.length() > 6) {
            caption.setTextSize(22);
        }

        // Each map fills the five star slots with star_on for lit stars and star_off for the rest.
        // This first map lights one star.
        Map tempItem = new HashMap();
        tempItem.put("logo1", R.drawable.star_on);
        tempItem.put("logo2", R.drawable.star_off);
        tempItem.put("logo3", R.drawable.star_off);
        tempItem.put("logo4", R.drawable.star_off);
        tempItem.put("logo5", R.drawable.star_off);
        starItems.add(tempItem);
        ratingValues.add("1");
        
        Map tempPart = new HashMap();
        tempPart.put("logo1", R.drawable.star_on);
        tempPart.put("logo2", R.drawable.star_on);
        tempPart.put("logo3", R.drawable.star_off);
        tempPart.put("logo4", R.drawable.star_off);
        tempPart.put("logo5", R.drawable.star_off);
        starItems.add(tempPart);
        ratingValues.add("2");
        
        Map partItem = new HashMap();
        partItem.put("logo1", R.drawable.star_on);
        partItem.put("logo2", R.drawable.star_on);
        partItem.put("logo3", R.drawable.star_on);
        partItem.put("logo4", R.drawable.star_off);
        partItem.put("logo5", R.drawable.star_off);
        starItems.add(partItem);
        ratingValues.add("3");
        
        Map singlePart = new HashMap();
        singlePart.put("logo1", R.drawable.star_on);
        singlePart.put("logo2", R.drawable.star_on);
        singlePart.put("logo3", R.drawable.star_on);
        singlePart.put("logo4", R.drawable.star_on);
        singlePart.put("logo5", R.drawable.star_off);
        starItems.add(singlePart);
        ratingValues.add("4");
        
        Map packed = new HashMap();
        packed.put("logo1", R.drawable.star_on);
        packed.put("logo2", R.drawable.star_on);
        packed.put("logo3", R.drawable.star_on);
        packed.put("logo4", R.drawable.star_on);
        packed.put("logo5", R.drawable.star_on);
        starItems.add(packed);
        ratingValues.add("5");
        
        // 创建适配器
        gradeSpinner = (Spinner) findViewById(R.id.grade);        
        // The keys logo1 to logo5 bind in order to the image views logo1 to logo5 inside
        // simple_spinner_item.
        starAdapter = new SimpleAdapter(this, starItems, R.layout.simple_spinner_item, new String[] {
                "logo1",
                "logo2",
                "logo3",
                "logo4",
                "logo5", }, new int[] {
                R.id.logo1,
                R.id.logo2,
                R.id.logo3,
                R.id.logo4,
                R.id.logo5 });

        // 设置适配器
        gradeSpinner.setAdapter(starAdapter);
        // 设置级别
        gradeSpinner.setOnItemSelectedListener(new GradeSelectListener(this));
        
        // 未登录则跳转到登录页面
        if (!app.isLoggedIn()) {
            Intent loginIntent = new Intent(FeedbackCommit.this, LoginActivity.class);
            loginIntent.putExtra("value", "3");
            startActivityForResult(loginIntent, 0);
        }
    }

    /**
     * 对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Creates dialogs.
        Dialog dialog;

        if (id == 0) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.log_commit));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // The back key can dismiss this dialog, and that cancellation is handed to
            // CancelFinishListener with this activity.
            progressDialog.setOnCancelListener(new CancelFinishListener(this));
            dialog = (ProgressDialog) progressDialog;
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * 页面显示
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
