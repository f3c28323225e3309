/*
 * Collects a new account's user name, phone, e-mail and password, checks that none of them is
 * blank, and starts RegisterTask with this activity. Blank fields, an error message and success
 * are each shown through a numbered dialog built in onCreateDialog. onPrepareDialog refreshes the
 * error dialog's text before each showing.
 */
package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

// 注册
// 用户填写注册信息后点击“注册”，校验录入项并提交注册。

public class RegisterActivity extends M1Activity {

	SysApplication app;
	String username;
	String email;
	String phone;
	String password;
	Context context;
	EditText usernameEdit;
	EditText emailEdit;
	EditText phoneEdit;
	EditText passwordEdit;
	String resultCode = "";
	/**
	 * Text shown by dialog 3.
	 */
	String errorMessage = "";

	public void onClickBack(View view) {
		this.finish();
	}

	public void onClickRegister(View view) {
		// The values are copied into fields and then checked in the order user name, phone,
		// e-mail, password, where whitespace-only counts as blank. The first blank field shows its
		// dialog and stops. With a name but a blank phone and e-mail, only dialog 0 appears.
		phone = phoneEdit.getText().toString();
		email = emailEdit.getText().toString();
		password = passwordEdit.getText().toString();
		username = usernameEdit.getText().toString();
		if (username.trim().equals("")) {
			showDialog(5);
		} 
		else if (phone.trim().equals("")) {
			showDialog(0);
		} 
		else if (email.trim().equals("")) {
			showDialog(1);
		} else if (password.trim().equals("")) {
			showDialog(2);
		} else {
			new RegisterTask(this, (byte) 0).execute(new String[] { "" });
		}
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

        // 设置全局变量
        ActivityStack.getInstance();
		ActivityStack.push(this);
        app = (SysApplication) getApplication();


		setContentView(R.layout.register);

		// ET_1 to ET_4 hold the phone, e-mail, password and user name in that order.
		phoneEdit = (EditText) findViewById(R.id.ET_1);
		emailEdit = (EditText) findViewById(R.id.ET_2);
		passwordEdit = (EditText) findViewById(R.id.ET_3);
		usernameEdit= (EditText) findViewById(R.id.ET_4);
	}

	/**
	 * Ids 0, 1, 2 and 5 warn of a blank phone, e-mail, password or user name. Id 3 shows
	 * errorMessage, 4 reports success with RegisterFinishListener, and 7 is a cancelable progress
	 * dialog. Any other id goes to the base class.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_phone));
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterNoOpListenerA(this));
			dialog = builder.create();
		} else if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_email));
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterNoOpListenerB(this));
			dialog = builder.create();
		} else if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_phonepwd));
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterNoOpListenerC(this));
			dialog = builder.create();
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(errorMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterNoOpListenerD(this));
			dialog = builder.create();
		} else if (id == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_sucregist));
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterFinishListener(this));
			dialog = builder.create();
		} else if (id == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_username));
			builder.setPositiveButton(getString(R.string.log_yes),
					new RegisterNoOpListenerE(this));
			dialog = builder.create();
		} else if (id == 7) {
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("正在提交注册。。。请稍等");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			dialog = loadingDialog;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * showDialog reuses a dialog once onCreateDialog has built it, so dialog 3's text is reset to
	 * the current errorMessage on every showing; the other dialogs keep fixed text.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 3:
			((AlertDialog) dialog).setMessage(errorMessage);
			break;

		default:
			break;
		}
	}
}
