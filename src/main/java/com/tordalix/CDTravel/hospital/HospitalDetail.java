/*
 * Shows the details of one hospital from a HashMap passed as the "map" extra and starts a
 * HospitalDetailTask in onCreate. The title, nearby search and favorite read detailMap, while
 * video, navigation, phone and web buttons read placeInfo. onCreateDialog builds a cancelable
 * progress dialog (id 0), a message dialog (id 3) and a call confirmation (id 7). The task can be
 * stopped by the back key or by cancelling the progress dialog, which also finishes the activity.
 */
package com.tordalix.CDTravel.hospital;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.video.PlayVideo;

import db.FavoriteStore;
import db.HospitalStore;
import model.PlaceInfo;

import java.util.Date;
import java.util.HashMap;

public class HospitalDetail extends M1Activity{


	HospitalStore loader;
	TextView phoneText,addressText;	ImageView imageView;
	TextView infoText;
	LinearLayout  audioLayout,addressLayout,phoneLayout;
	LinearLayout accountLayout,netLayout;
	TextView accountText,netText;
	HospitalDetailTask loadTask;
	/**
	 * Raw map from the starting intent; the code reads its "Name", "Id", "Latitude" and
	 * "Longitude" entries as Strings.
	 */
	HashMap detailMap;
	String resultCode="";
	String message="";
	String version="0";
	/**
	 * Set by callPhone just before showDialog(7), then read both by dialog 7's message and by
	 * HospitalDetailCallListener when the user confirms.
	 */
	String phoneNumber;
	//保存所有需要的数据
		PlaceInfo placeInfo=new PlaceInfo();


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_hospital_2);
		//展开数据
    	Bundle bundle=getIntent().getExtras();
    	// Precondition: the starting intent must carry extras with a Serializable HashMap under
    	// "map" holding a String "Name", as onCreate dereferences both without checks.
    	detailMap=(HashMap)bundle.getSerializable("map");
		//设置名称
    	 TextView titleView=(TextView)findViewById(R.id.txtTitle);   
    	titleView.setText( CommonUtils.toSpannable((String)detailMap.get("Name")));
    	String name=(String) detailMap.get("Name");
    	// Longer names get smaller text, checked from the longest bound down: a 12-character name
    	// fails >14 and >13, passes >10 and gets size 18; names of 6 characters or fewer keep the
    	// layout's size.
    	if(name.length()>14){
			titleView.setTextSize(14);
		}else if (name.length()>13) {
			titleView.setTextSize(16);
		}else if (name.length()>10) {
			titleView.setTextSize(18);
		}else if (name.length()>8) {
			titleView.setTextSize(20);
		}else if (name.length()>6) {
			titleView.setTextSize(22);
		}	
		//获取当前时间
		version=String.valueOf((new Date()).getTime());
		
		//初始化显示框		
		imageView=(ImageView) findViewById(R.id.img1);
		phoneText=(TextView)findViewById(R.id.txtTel);
		addressText=(TextView)findViewById(R.id.txtAddr);
		audioLayout =(LinearLayout)findViewById(R.id.lay_mp3);
		addressLayout =(LinearLayout)findViewById(R.id.lay_addr);
		phoneLayout  =(LinearLayout)findViewById(R.id.lay_phone);
		accountLayout =(LinearLayout)findViewById(R.id.lay_acct);
		netLayout =(LinearLayout)findViewById(R.id.lay_net);
		infoText=(TextView)findViewById(R.id.Txt1);
		accountText=(TextView)findViewById(R.id.txtAcct);
		netText=(TextView)findViewById(R.id.txtCNet);
		

        // Create and execute the background task.
        loadTask = new HospitalDetailTask(this, (byte) 0);
        // Started once per creation; onKeyDown and HospitalDetailCancelListener are the paths here
        // that cancel it.
        loadTask.execute("");


	}

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;

		// Dialog ids 0, 3 and 7 are handled here; any other id falls through to the Activity
		// default.
		switch (id){
			case 0://加载进度框
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.log_progress));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new HospitalDetailCancelListener(this));
				dialog = progressDialog;
				break;
			case 3://提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				        builder.setTitle(getString(R.string.log_title))
				               .setMessage(message);
				        builder.setPositiveButton(getString(R.string.log_yes), new HospitalDetailEmptyClickListener(this));
		        dialog = builder.create();
				break;
			case 7://拨号确认框
				AlertDialog.Builder callBuilder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.log_title));
				// Only the text before the first space of the trimmed number is shown, e.g. "12345
				// 67" appears as "12345".
				callBuilder.setMessage(getString(R.string.log_call)+phoneNumber.trim().split(" ")[0]+"?")
				.setNeutralButton(getString(R.string.log_yes),new HospitalDetailCallListener(this))
				.setNegativeButton(getString(R.string.log_no), null);

				// show() creates and displays the dialog before it is returned.
				dialog = callBuilder.show();
				break;
            default:
				dialog = super.onCreateDialog(id);
				break;
        }

		return dialog;

	}
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Cancels the load, then the default handling of the back key still runs.
    		loadTask.cancel(true);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    //播放视频
    public void playVideo(View v){

    	Bundle extras = new Bundle();
    	  	
    	// The video URL comes from placeInfo, not from detailMap.
    	extras.putString("videoUrl", placeInfo.getVideoUrl());     	
		CommonUtils.startActivityWithExtras(context,extras,PlayVideo.class);
	}
    
    
	public void btnNear(View v) {
		Bundle map = new Bundle();
		// Id and coordinates are passed on as the String values from detailMap, not parsed.
		map.putString("placeId",(String)detailMap.get("Id"));
		map.putString("lat",(String)detailMap.get("Latitude"));
		map.putString("lng",(String)detailMap.get("Longitude"));
		CommonUtils.startActivityWithExtras(context, map, NearPlaceMain.class);
	}
	public void  clickFav(View v){
		FavoriteStore fStore=new FavoriteStore(context);
		// Saves the favorite under this app's package and this class name with the category label,
		// id and name; the store is closed right after the single save.
		fStore.saveFavorite("com.tordalix.CDTravel", "com.tordalix.CDTravel.hospital.HospitalDetail", "附近医疗机构", (String)detailMap.get("Id"),(String) detailMap.get("Name"));
		fStore.close();
		Toast.makeText(context, "加入最爱成功！", 1000).show();
		
	}

	public void clickNva(View v) {
		String lat = placeInfo.getLatitude();
		String lng = placeInfo.getLongitude();
		
		// Navigation opens only when both coordinates are non-blank and nonzero, e.g. lat "0" does
		// nothing; non-numeric text makes parseDouble throw.
		if (lat != null && !lat.trim().equals("") && Double.parseDouble(lat.trim()) !=0
				&& lng != null && !lng.trim().equals("") && Double.parseDouble(lng.trim()) !=0) {
			Bundle extras = new Bundle();
			extras.putDouble("lat", Double.parseDouble(lat.trim()));
			extras.putDouble("lng", Double.parseDouble(lng.trim()));
			CommonUtils.startActivityWithExtras(context, extras, MyLocation.class);
		}
	}	
	//打电话
	public void callPhone(View v){
		// A null phone is kept as null so that it reaches the toast.
		phoneNumber=placeInfo.getTel()==null?null:placeInfo.getTel().trim();
		// The confirmation dialog is shown only for a non-empty trimmed number; otherwise a toast
		// reports it is empty.
		if(phoneNumber!=null&&!"".equals(phoneNumber))
			showDialog(7);
		else{
			Toast.makeText(context, "号码为空", 1000).show();
		}
	}
	//打开网址
	  public void openNet(View v) {
		  // As with the phone, a null URL is kept as null for the check below.
		  String url=placeInfo.getUrl()==null?null:placeInfo.getUrl().trim();
		  if(url!=null&&!url.trim().equals("")){
			  if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1){
				  url="http://"+url;
			  }
			  Uri uri = Uri.parse(url);
	          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	          try { 
	          	
	          	// startActivity throws when no app can handle the VIEW intent; the catch turns
	          	// that into a toast.
	          	startActivity(intent); 
	          } catch (Exception e) {
	          	Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
	          	e.printStackTrace();
			}
			
		}else {
			Toast.makeText(context, "此网址为空", 1000).show();
		}
	}
}
