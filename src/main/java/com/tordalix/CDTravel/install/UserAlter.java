/*
 * Profile-editing screen: it fills a form from the logged-in user's session, lets the user change
 * nickname, mobile, email, gender, birthday and password, and submits through ModifyUserTask. When
 * nobody is logged in, onCreate starts a login activity for a result, and onActivityResult either
 * closes the form or refills it. The fields are package-visible because GenderCheckListener writes
 * sex and ModifyUserTask reads the inputs and writes resultCode and resultMessage. Numbered
 * dialogs from onCreateDialog carry validation alerts, progress, the server message and the
 * birthday picker.
 */
package com.tordalix.CDTravel.install;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;

import db.ConfigStore;
import model.UserSession;

public class UserAlter extends M1Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener{	
	
	/**
	 * Read directly by ModifyUserTask when it builds the request and updates the session.
	 */
	EditText passwordEdit,nickNameEdit,mobileEdit,emailEdit;
	Button birthdayButton;
	UserSession user;
	private RadioGroup genderGroup;
    /**
     * The birthday with a 1-based month, as parsed by showBirthday; dialog 5 converts it to the
     * picker's 0-based month.
     */
    private int year;
	private int month;
	private int day;
	/**
	 * sex defaults to "0" (female) until the radio group reports a check; resultMessage is the
	 * text shown in dialog 4.
	 */
	String sex="0",resultCode,resultMessage;
	
	/**
	 * 返回两位的数字格式。
	 */
	private static String padTwoDigits(int n){
		// Pads one-digit values, e.g. 7 gives "07" and 12 stays "12".
		return n < 10 ? "0" + n : new StringBuilder(String.valueOf(n)).toString();
	}
		
	/**
	 * 修改资料
	 */
	public void alter(View view){
		// Checks nickname, mobile and email in that order and shows the alert for the first blank
		// one; the password and birthday are not checked.
		if(nickNameEdit.getText().toString().trim().equals("")){
			showDialog(1);			
		}else if(mobileEdit.getText().toString().trim().equals("")){
			showDialog(2);			
		}else if(emailEdit.getText().toString().trim().equals("")){
			showDialog(3);
		}else{
			new ModifyUserTask(this).execute(new String[]{""});
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Coming back from login while still logged out closes this form, because it needs a
		// session to fill from.
		if(!sysApplication.isLoggedIn()){
			finish();
		}else{		
			// The form is refilled from the session only when the returned result code is 0.
			if(resultCode == 0){
				user = sysApplication.getUserSession(context);
				nickNameEdit.setText(user.getNickName());
				mobileEdit.setText(user.getMobileAlias());
				emailEdit.setText(user.getEmailAlias());
				// Any sex text other than the male label checks female, and the check fires
				// GenderCheckListener, which updates sex.
				if(user.getSex().trim().equals("男")){
					genderGroup.check(R.id.male);
				}else{
					genderGroup.check(R.id.female);
				}
				showBirthday(user.getBirthDay());
			}
			// super is only called on the logged-in path.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday:
			// Opens the date picker; the birthday is changed only through onDateSet.
			showDialog(5);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		// Registered so that ActivityStack.finishAll after a successful save also closes this
		// screen.
		ActivityStack.push(this);
		setContentView(R.layout.fl_user_alter);
		((TextView)findViewById(R.id.txtTitle)).setText("修改资料");

		passwordEdit = (EditText)findViewById(R.id.pwd);
		nickNameEdit = (EditText)findViewById(R.id.nikename);
		mobileEdit = (EditText)findViewById(R.id.telphone);
		emailEdit = (EditText)findViewById(R.id.email);	
		genderGroup = (RadioGroup)findViewById(R.id.gender);
		// Set before the logged-in branch calls check, so the initial gender already updates sex.
		genderGroup.setOnCheckedChangeListener(new GenderCheckListener(UserAlter.this));
		birthdayButton = (Button)findViewById(R.id.birthday);
		birthdayButton.setOnClickListener(this);
		// Not logged in: open the login screen for a result if findHelp returns any rows,
		// otherwise open the help screen with value "4"; either way onActivityResult closes this
		// form when the user comes back still logged out.
		if(!sysApplication.isLoggedIn()){
			ConfigStore store = new ConfigStore(context);
			// The cursor and the store are both closed below once the row count has chosen the
			// login screen.
			Cursor max = store.findHelp("");
			if(max.getCount()>0){
				startActivityForResult(new Intent(UserAlter.this,LoginActivity.class),0);
			}else{
				Intent intent = new Intent(UserAlter.this,DialogLoginActivity.class);
				intent.putExtra("value","4");
				startActivityForResult(intent,0);
			}
			max.close();
			store.close();
		}else{
			user = sysApplication.getUserSession(context);
			nickNameEdit.setText(user.getNickName());
			mobileEdit.setText(user.getMobileAlias());
			emailEdit.setText(user.getEmailAlias());
			if(user.getSex().trim().equals("男")){
				genderGroup.check(R.id.male);
			}else{
				genderGroup.check(R.id.female);
			}
			showBirthday(user.getBirthDay());
		}
	}

	private void showBirthday(String birthDay) {
		// Expects "year/month/day..." text, e.g. "1990/5/7 0:00:00" splits into "1990", "5" and "7
		// 0:00:00"; the day becomes "7 " trimmed to 7, and the button shows "1990/05/07".
		String[] split = birthDay.split("/");
		
	    // A value without two "/" separators, or with a non-numeric part, throws here.
	    year=Integer.parseInt(split[0]);
	    month=Integer.parseInt(split[1]);
	    // substring(0, 2) throws if the day part is shorter than two characters, such as a bare
	    // "7".
	    day=Integer.parseInt(split[2].substring(0, 2).trim());
	    
	    /* Display the stored birthday */
	    birthdayButton.setText(new StringBuilder(String.valueOf(year))
                .append("/").append(padTwoDigits(month)).append("/")
                .append(padTwoDigits(day)).toString());
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// Dialog 0 finishes the screen when cancelled, while dialog 7, used by ModifyUserTask,
		// only closes.
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelFinishListener(this));
			dialog = progressDialog;
		} else if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
			.setMessage("名字不能为空");
			builder.setPositiveButton(getString(R.string.log_yes),new ErrorFinishClickListener(UserAlter.this));
			dialog = builder.create();
		}else if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
			.setMessage(getString(R.string.log_phone));
			builder.setPositiveButton(getString(R.string.log_yes),new PhoneErrorClickListener(UserAlter.this));
			dialog = builder.create();
		}else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
			.setMessage(getString(R.string.log_email));
			builder.setPositiveButton(getString(R.string.log_yes),new EmailErrorClickListener(UserAlter.this));
			dialog = builder.create();
		}else if (id == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
			.setMessage(resultMessage);
			builder.setPositiveButton(getString(R.string.log_yes),new ResultClickListener(UserAlter.this));
			dialog = builder.create();
		}else if(id == 5){
			// The picker counts months from 0, so a stored month of 5 is passed as 4. showDialog
			// caches the dialog built here, so the picker keeps the date it was first opened with.
			dialog = new DatePickerDialog(this, this,year, month-1, day);
		}else if (id == 7) {
	    	ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			dialog = progressDialog;
		} else {
			// Ids not handled here are passed to the superclass.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year,final int month, final int day) {
		/* Update the birthday button */
		birthdayButton.setText(new StringBuilder(String.valueOf(year))
                .append("/").append(padTwoDigits(month+1)).append("/")
                .append(padTwoDigits(day)).toString());
	}
}
