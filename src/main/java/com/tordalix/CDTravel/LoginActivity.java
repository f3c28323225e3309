package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ConfigStore;

// 用户登录
// 输入手机号码和密码登录；勾选“记住密码”后下次自动填入。

public class LoginActivity extends M1Activity {

	SysApplication app;
	String phone = "";
	String password = "";
	EditText phoneEdit;
	EditText passwordEdit;
	CheckBox rememberCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// 设置全局变量
		ActivityStack.getInstance();
		ActivityStack.push(this);
		app = (SysApplication) getApplication();

		phoneEdit = (EditText) findViewById(R.id.phone);
		passwordEdit = (EditText) findViewById(R.id.password);
		rememberCheckBox = (CheckBox) findViewById(R.id.remember);

		// 读取记住的账号
		ConfigStore config = new ConfigStore(context);
		Cursor cursor = config.findConfig("");
		if (cursor.moveToFirst()) {
			phoneEdit.setText(cursor.getString(cursor.getColumnIndex("USER_ID")));
			passwordEdit.setText(cursor.getString(cursor.getColumnIndex("USER_PWD")));
			rememberCheckBox.setChecked(true);
		}
		cursor.close();
		config.close();
	}

	/**
	 * 单击“登录”：手机号码和密码都不为空时提交登录。
	 */
	public void login(View v) {
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (phone.equals("")) {
			showDialog(0);
		} else if (password.equals("")) {
			showDialog(1);
		} else {
			new LoginTask(this).execute(new String[] { "" });
		}
	}

	public void register(View v) {
		CommonUtils.startActivityWithExtras(context, null, RegisterActivity.class);
	}

	public void forgetPwd(View v) {
		CommonUtils.startActivityWithExtras(context, null, ResetPwdActivity.class);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_phone))
					.setPositiveButton(getString(R.string.log_yes), new LoginDialogDismissListener(this)).create();
		} else if (id == 1) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_phonepwd))
					.setPositiveButton(getString(R.string.log_yes), new LoginDialogNoOpListener(this)).create();
		} else if (id == 2) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_3gerror))
					.setPositiveButton(getString(R.string.log_yes), new LoginFailureListener(this)).create();
		} else if (id == 3) {
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage("正在登录，请稍候...");
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new LoginCancelListener(this));
			dialog = progress;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * 登录失败时显示服务器返回的提示；没有回复时显示网络错误。
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 2) {
			((AlertDialog) dialog).setMessage(result == null || result.trim().equals("") ? getString(R.string.log_3gerror) : result);
		}
	}
}
