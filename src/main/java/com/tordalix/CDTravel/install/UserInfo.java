/*
 * Read-only profile screen that shows the logged-in user's nickname, mobile, email, gender and
 * birthday from the session. Without a login it starts LoginActivity for a result.
 * onActivityResult closes the screen if the user is still logged out, and otherwise refills the
 * views. toAlter opens UserAlter for editing.
 */
package com.tordalix.CDTravel.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.UserSession;

public class UserInfo extends M1Activity{
	
	private TextView nickNameView,mobileView,emailView,genderView,birthdayView;
	private UserSession user;
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Returning from login while still logged out leaves nothing to show, so the screen
		// closes.
		if(!sysApplication.isLoggedIn()){
			finish();
		}else{
			// Views are refreshed only when the returned result code is 0.
			if(resultCode==0){
				user = sysApplication.getUserSession(context);
				nickNameView.setText(user.getNickName());
				mobileView.setText(user.getMobileAlias());
				emailView.setText(user.getEmailAlias());
				// Gender and birthday are shown as the session's stored text, unlike UserAlter,
				// which parses them into controls.
				genderView.setText(user.getSex());
				birthdayView.setText(user.getBirthDay());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		// Pushed so a successful save in ModifyUserTask, which calls ActivityStack.finishAll, also
		// closes this screen.
		ActivityStack.push(this);
		setContentView(R.layout.fl_user_info);
		((TextView)findViewById(R.id.txtTitle)).setText("会员资料");

		nickNameView = (TextView)findViewById(R.id.nikename);
		mobileView = (TextView)findViewById(R.id.telphone);
		emailView = (TextView)findViewById(R.id.email);	
		genderView = (TextView)findViewById(R.id.gender);
		birthdayView = (TextView)findViewById(R.id.birthday);
		
		if(!sysApplication.isLoggedIn()){
			// Unlike UserAlter, this always opens LoginActivity directly, with no help-table
			// check.
			startActivityForResult(new Intent(UserInfo.this,LoginActivity.class),0);
		}else{
			user = sysApplication.getUserSession(context);
			nickNameView.setText(user.getNickName());
			mobileView.setText(user.getMobileAlias());
			emailView.setText(user.getEmailAlias());
			genderView.setText(user.getSex());
			birthdayView.setText(user.getBirthDay());
		}
	}
	
	public void toAlter(View view){
		// Opens UserAlter with no extras; that screen reads everything it needs from the session.
		CommonUtils.startActivityWithExtras(context, null, UserAlter.class);
	}
	
}
