package com.tordalix.CDTravel.install;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.FilterOption;

public class About extends M1Activity {
	
	/**
	 * Stays empty when the regions list holds no ServiceTel entry, so the phone line then ends
	 * after the colon.
	 */
	private String serviceTel = "";
	private TextView versionView;
	private TextView aboutView;
	private TextView wwwView;
	private TextView wxView;
	private TextView wapView;
	private TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.push(About.this);
		setContentView(R.layout.fl_about);
		
		String str="关于";
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(CommonUtils.toSpannable(str));
		aboutView=(TextView)findViewById(R.id.about);
		wwwView=(TextView)findViewById(R.id.www);
		wapView=(TextView)findViewById(R.id.wap);
		wxView=(TextView)findViewById(R.id.wx);
		emailView=(TextView)findViewById(R.id.email);
		versionView=(TextView)findViewById(R.id.version);
		
		// The title is shrunk step by step as it gets longer. "关于" has only 2 characters, so no
		// branch applies and the layout's size stays.
		if(str.length()>14){txtTitle.setTextSize(14);}else if(str.length()>13){txtTitle.setTextSize(16);}
		else if(str.length()>10){txtTitle.setTextSize(18);}else if(str.length()>8){txtTitle.setTextSize(20);}
		else if(str.length()>6){txtTitle.setTextSize(22);}
		
		// The two full-width spaces indent the paragraph in the Chinese style. The phone line
		// below uses the same indent.
		aboutView.setText("　　"+getString(R.string.about));

		//获取后台返回值
		for(int i=0;i<sysApplication.getRegions().size();i++)
		{
			if(((FilterOption)sysApplication.getRegions().get(i)).getName().trim().equals("ServiceTel"))
			{
				serviceTel=((FilterOption)sysApplication.getRegions().get(i)).getValue();
				break;
			}

		}
		aboutView.append("\n　　客服电话："+serviceTel);
		wwwView.setText("http://www.tourism-bureau.example/");	
		wapView.setText("http://m.travel-portal.example");
		wxView.setText("http://www.travel-portal.example");	
		emailView.setText("support@mail.example");	
		
		String versionNumber="";
		try {
			// versionName of this package is shown. If the package lookup fails, the version view
			// stays empty.
			versionNumber = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionView.setText(versionNumber);
	}

	/*
	 * 进入官方网站
	 */
	public void toWWW(View view) {
		// The URL is read back from the text view, so changing what onCreate puts into wwwView
		// also changes the link this opens.
		String url = wwwView.getText().toString().trim();
		if(url == null || url.trim().equals("")){
			Toast.makeText(context, "此网址为空", 1000).show();
			return;
		}
		if(url.indexOf("http://")==-1)
			url = "http://" + url;
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as toWWW, using the mobile-site text view.
	 */
	public void toWap(View view) {
		String url = wapView.getText().toString().trim();
		if(url == null || url.trim().equals("")){
			Toast.makeText(context, "此网址为空", 1000).show();
			return;
		}
		if(url.indexOf("http://")==-1)
			url = "http://" + url;
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as toWWW, using the wxView text.
	 */
	public void towx(View view) {
		String url = wxView.getText().toString().trim();
		if(url == null || url.trim().equals("")){
			Toast.makeText(context, "此网址为空", 1000).show();
			return;
		}
		if(url.indexOf("http://")==-1)
			url = "http://" + url;
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
			e.printStackTrace();
		}
	}
}
