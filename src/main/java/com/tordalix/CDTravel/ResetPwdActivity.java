/*
 * Asks for the phone number and registration e-mail used to reset a password, checks that both are
 * filled in, and then starts ResetPasswordTask with this activity. onCreateDialog builds the
 * blank-field warnings, a server error alert and a cancelable progress dialog by id.
 * onPrepareDialog refreshes the error text each time that alert is shown.
 */
package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// 忘记密码
public class ResetPwdActivity extends M1Activity {
	
	SysApplication app;
	EditText phoneEdit;
	EditText emailEdit;
	TextView titleText;
	String resultCode = "";
	/**
	 * Text shown by dialog 2.
	 */
	String errorMessage = "";
	Context context;
	String phone = "";
	String email = "";

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resetpwd);

        // 设置全局变量
        ActivityStack.getInstance();
		ActivityStack.push(this);
        context = this;
        app = (SysApplication) getApplication();

        phoneEdit = (EditText)findViewById(R.id.phone);
        emailEdit = (EditText)findViewById(R.id.email);
		titleText = (TextView)findViewById(R.id.txtTitle);
		titleText.setText("忘记密码");
	}

	/**
	 * Ids: 0 is the blank phone warning, 1 the blank e-mail warning, 2 shows errorMessage, and 3
	 * is a progress dialog whose cancel goes to ResetPwdCancelListener. Other ids go to the base
	 * class.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.log_title))
            	.setMessage("手机号码不能为空");
            builder.setPositiveButton(getString(R.string.log_yes),
    			new ResetPwdNoOpListenerA(this));
            dialog = builder.create();
		} else if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.log_title))
            	.setMessage("注册邮箱不能为空");
            builder.setPositiveButton(getString(R.string.log_yes),
    			new ResetPwdNoOpListenerB(this));
            dialog = builder.create();
		} else if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.log_title))
            	.setMessage(errorMessage);
    		builder.setPositiveButton(getString(R.string.log_yes),
    			new ResetPwdNoOpListenerC(this));
            dialog = builder.create(); 
		} else if (id == 3) {
			ProgressDialog loadingDialog = new ProgressDialog(this);

			loadingDialog.setMessage("正在处理中，请稍后.....");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new ResetPwdCancelListener(this));
			dialog = loadingDialog;

		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * onCreateDialog runs once per id, so the reused dialog 2 gets the current errorMessage here
	 * on every showing.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 2:
			((AlertDialog) dialog).setMessage(errorMessage);
			break;

			default:
			break;
		}
	}
	
	/**
	 * 单击"确定"按钮，校验手机号码和注册邮箱后执行密码重置操作.
	 * @param v
	 */
	public void resetPwd(View v){
		phone = phoneEdit.getText().toString();
		email = emailEdit.getText().toString();

		// Whitespace-only input counts as blank. The phone is checked first, so when both fields
		// are blank only dialog 0 appears.
		if (phone.trim().equals("")) {
			showDialog(0);
		} else if (email.trim().equals("")) {
			showDialog(1);
		} else {
			new ResetPasswordTask(this).execute(new String[] { "" });
		}
	}
}
