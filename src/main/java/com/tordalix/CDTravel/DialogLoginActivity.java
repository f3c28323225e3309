/*
 * Shows a login prompt dialog whose content is loaded by a SortDataTask started in onCreate. The
 * value extra is kept so that, when the remember box is checked, onClick can store it under key T
 * in ConfigStore before returning result code 1. Dialog id 0 is the progress dialog for that
 * loading.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import db.ConfigStore;

public class DialogLoginActivity extends Activity {
	CheckBox rememberCheckBox;
	TextView contentView;
	String resultCode = "";
	String resultMessage = "";
	String content = "";
	Context context;
	String value = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_login_dialog);
		value = getIntent().getStringExtra("value");
		rememberCheckBox = (CheckBox)findViewById(R.id.cb1);
		contentView = (TextView)findViewById(R.id.txtContent);
		context = this;
		SortDataTask task = new SortDataTask(this, (byte) 0); 
		task.execute(new String[]{""});
	}
	
	public void onClick(View v){
		if(rememberCheckBox.isChecked()){
			//保存配置
			ConfigStore config = new ConfigStore(context);
			config.saveView("T",value);
		}
		
		setResult(1, new Intent());
		finish();
	}
	
	/**
	 * Finishes without setting a result, so the caller receives RESULT_CANCELED rather than 1.
	 */
	public void close(View v){
		finish();
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
		case 0:
			dialog = new ProgressDialog(this);
			ProgressDialog pDialog = (ProgressDialog)dialog;
			pDialog.setMessage(getString(R.string.log_progress));
	        pDialog.setIndeterminate(true);
	        // The back key cannot cancel this dialog, so the cancel listener runs only if cancel()
	        // is called in code.
	        pDialog.setCancelable(false);
	        pDialog.setOnCancelListener(new DialogLoginCancelListener(this));
	        break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
