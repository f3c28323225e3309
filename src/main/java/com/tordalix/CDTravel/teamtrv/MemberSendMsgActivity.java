/*
 * Shows a screen for writing a message to one trip member. onCreate reads the member record from
 * the "TvlJoinInfo" extra and shows its "UserName" entry as the recipient. It then points the
 * confirm and cancel buttons at one MemberSendMsgClickListener, which is built with this activity
 * and can reach msgEdit, joinInfo and app through it.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;

import java.util.HashMap;

/**
 * 向成员发送信息
 */
public class MemberSendMsgActivity 
extends M1Activity{
	
	EditText msgEdit;
	TextView sendToView;
	SysApplication app;
	Context context;	
	HashMap joinInfo;
	View.OnClickListener clickListener = new MemberSendMsgClickListener(this);
	
	@Override
	protected void onCreate(Bundle b) 
	{
		super.onCreate(b);
        setContentView(R.layout.fl_teamtrv_membersendmsg);
        app = (SysApplication) getApplication();
        ActivityStack.getInstance().push(this);
        this.context = this;
        Bundle bh = getIntent().getExtras();
		joinInfo = (HashMap)bh.getSerializable("TvlJoinInfo");
        this.sendToView = (TextView) findViewById(R.id.txt_sendto);
        this.msgEdit = (EditText) findViewById(R.id.txt_msg);
        // The "UserName" value must be a CharSequence, or this cast throws ClassCastException.
        this.sendToView.setText((CharSequence) joinInfo.get("UserName"));
        Button btnOk = (Button) findViewById(R.id.btn_set);
        Button btnCancel = (Button) findViewById(R.id.btn_cancle);	
        btnOk.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);       
	}
}
