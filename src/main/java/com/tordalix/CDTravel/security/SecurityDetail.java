/*
 * Detail screen for one place chosen from a list. onCreate reads the "map" extra into placeParams,
 * sizes the title, binds the views and starts PlaceLoadTask, which fills place and the views.
 * Dialogs are built by id: 0 for progress while loading, 3 for the load error showing message, and
 * 7 for call confirmation using phoneNumber. The call, navigation, web and video handlers read the
 * loaded place, so they see empty data until the task is done. The favorite and nearby handlers
 * read placeParams instead. The back key and cancelling dialog 0 both cancel the load task.
 */
package com.tordalix.CDTravel.security;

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
import model.PlaceInfo;

import java.util.Date;
import java.util.HashMap;

/**
 * 附近特色公安详情
 */
public class SecurityDetail extends M1Activity {
	/** 列表传过来的参数(ID,NAME等等)*/
	HashMap placeParams;
	/** 公安信息*/
	PlaceInfo place = new PlaceInfo();
	/** 版本号*/
	String version = "0";
	/** 返回代码*/
	String code = "";
	/** 返回说明*/
	String message = "";
	/** 简述*/
	TextView descView;
	/** 电话*/
	TextView telView;
	/** 地址*/
	TextView addrView;
	/** 提供服务*/
	TextView acctView;
	/** 网址*/
	TextView netView;
	/** 图片控件*/
	ImageView photoView;
	/** 需要拨打的电话*/
	String phoneNumber;
	/** 异步加载数据*/
	PlaceLoadTask loadTask;
	/** 外层的语音播放布局*/
    LinearLayout mp3Layout;
    /** 地图信息布局*/
    LinearLayout addrLayout;
    /** 打电话布局*/
    LinearLayout phoneLayout; 
    /** 提供服务布局*/
    LinearLayout acctLayout;
    /** 查看网址局*/
    LinearLayout netLayout;

	/**
	 * Passes Id and coordinates from the list's map rather than from the loaded place, so it needs
	 * no loaded data.
	 */
	public void btnNear(View view) {
		Bundle bl = new Bundle();
		bl.putString("placeId", (String)placeParams.get("Id"));
		bl.putString("lat", (String)placeParams.get("Latitude"));
		bl.putString("lng",(String)placeParams.get("Longitude"));
		CommonUtils.startActivityWithExtras(context, bl, NearPlaceMain.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen on the shared ActivityStack before any content is set.
		ActivityStack.getInstance().push(this);
		
		//版面和数据初始化		
		setContentView(R.layout.fl_security_2);
		// 获取列表传过来的数据
		placeParams = (HashMap) this.getIntent().getExtras().getSerializable("map");
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		
		//处理标题
		String titleHead = (String)placeParams.get("Name");		
		txtTitle.setText(CommonUtils.toSpannable(titleHead));
		// Title size by length: over 14 characters gives 14, exactly 14 gives 16, 11–13 gives 18,
		// 9–10 gives 20 and 7–8 gives 22. Six or fewer keep the layout size, and a null Name
		// throws.
		if(titleHead.length() >14  ){
			txtTitle.setTextSize(14);
		}else if(titleHead.length() >13 ){
			txtTitle.setTextSize(16);
		}else if (titleHead.length() >10){
			txtTitle.setTextSize(18);
		}else if (titleHead.length() >8){
			txtTitle.setTextSize(20);
		}else if (titleHead.length() >6){
			txtTitle.setTextSize(22);
		}
		
		
		// Set to the current time in milliseconds; loadPlace overwrites it with the stored version
		// before sending the request.
		version = String.valueOf(new Date().getTime());		
		
		//版面和数据初始化		
		photoView = (ImageView) findViewById(R.id.img1);
		telView = (TextView) findViewById(R.id.txtTel);
		addrView = (TextView) findViewById(R.id.txtAddr);
		mp3Layout = (LinearLayout) findViewById(R.id.lay_mp3);
		addrLayout = (LinearLayout) findViewById(R.id.lay_addr);
		phoneLayout = (LinearLayout) findViewById(R.id.lay_phone);
		acctLayout = (LinearLayout) findViewById(R.id.lay_acct);
		netLayout = (LinearLayout) findViewById(R.id.lay_net);
		
		descView = (TextView) findViewById(R.id.Txt1);
		acctView = (TextView) findViewById(R.id.txtAcct);
		netView = (TextView) findViewById(R.id.txtCNet);
		
		//开始加载数据
		loadTask = new PlaceLoadTask(this);
		loadTask.execute("");	
	}
	
	/** 对话框处理*/
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch(id) {
        	case 0:
        		//加载提示框
        		ProgressDialog progressDialog = new ProgressDialog(this);        		
        		progressDialog.setMessage(getString(R.string.log_progress));
        		progressDialog.setIndeterminate(true);
        		// Cancelling by back press runs CancelDetailListener, which stops the task and
        		// closes this screen.
        		progressDialog.setCancelable(true);
        		progressDialog.setOnCancelListener(new CancelDetailListener(this));
        		dialog = progressDialog;
            break;
            // Id 3 shows the server's Result text, or the network error, from the failed load;
            // message must be set before showDialog(3).
            case 3:
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setTitle(getString(R.string.log_title)).setMessage(message);
	        	builder.setPositiveButton(getString(R.string.log_yes), new EmptyClickListener(this));
	        	dialog = builder.create();
            break;
            // Call confirmation text is built from phoneNumber; callPhone sets that before calling
            // showDialog(7). The negative button has no listener and only closes the dialog.
            case 7:
            	//拨打电话确认
            	AlertDialog.Builder callDlgBuilder = new AlertDialog.Builder(this).
            		setTitle(getString(R.string.log_title));
            	callDlgBuilder.setMessage(getString(R.string.log_call)+phoneNumber+"?");
            	callDlgBuilder.setNeutralButton(getString(R.string.log_yes),new CallConfirmListener(this)).
	    		setNegativeButton(getString(R.string.log_no),null);
            	dialog = callDlgBuilder.show();
            break;
            default:
            	dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Stops the load before the default back handling runs.
				loadTask.cancel(true);
				break;
			default:
				break;
		}
				
		return super.onKeyDown(keyCode, event);
	}
	
	public void playVideo(View view) {
		Bundle bl = new Bundle();
		// Uses the loaded place's video URL, which is empty until loading ends.
		bl.putString("videoUrl", place.getVideoUrl());
		CommonUtils.startActivityWithExtras(context, bl, PlayVideo.class);
	}
		
	/** 拨打电话按扭点击事件*/
	public void callPhone(View view) {
		// Takes the first space-separated token of the trimmed Tel; for example, "6123 6124" dials
		// "6123". A null Tel yields null, and the toast is shown instead.
		phoneNumber = place.getTel() == null ? null : place.getTel().trim().split(" ")[0];
		if(phoneNumber==null || "".equals(phoneNumber)){
			Toast.makeText(context, "号码为空", 1000).show();
		}else{
			showDialog(7);
		}
	}
	
	/** 加入最爱按钮事件*/
	public void clickFav(View view) {
		// Stores this screen's package and class with the list's Id and Name under a fixed
		// category label, then closes the store.
		FavoriteStore store = new FavoriteStore(context);
		store.saveFavorite("com.tordalix.CDTravel", 
				"com.tordalix.CDTravel.security.SecurityDetail", 
				"附近公安局",
				(String)placeParams.get("Id"),
				(String)placeParams.get("Name"));
		store.close();
		
		Toast.makeText(context, "加入最爱成功！", 1000).show();		
	}
	/** 进入导航按钮事件,当经纬度不正确时，直接返回*/
	public void clickNva(View view){
		String Latitude = place.getLatitude();
		String Longitude = place.getLongitude();
		// Null, blank or zero coordinates return without navigating; a non-numeric value makes
		// parseDouble throw.
		if(Latitude == null || Latitude.trim().equals("") || Double.parseDouble(Latitude.trim()) == 0){
			return;
		}
		if(Longitude == null || Longitude.trim().equals("") || Double.parseDouble(Longitude.trim()) == 0){
			return;
		}
		Bundle bl = new Bundle();
		bl.putDouble("lat", Double.parseDouble(Latitude.trim()));
		bl.putDouble("lng", Double.parseDouble(Longitude.trim()));
		CommonUtils.startActivityWithExtras(context, bl, MyLocation.class);
	}
	/**
	 * 跳转到网址
	 * @param v
	 */
	public void openNet(View v){
		String uri = place.getUrl() == null ? null : place.getUrl().trim(); 
		if(uri == null || uri.trim().equals("")){
			Toast.makeText(context, "此网址为空", 1000).show();
			return;
		}
		if(uri.indexOf("http://") == -1 && uri.indexOf("https://") == -1){
			uri = "http://" + uri;
		}
		try{
			// If no app can open the URI, startActivity throws and the catch shows a toast.
			Intent it  = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
			startActivity(it); 
		}catch(Exception e){
			Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
			e.printStackTrace();
		}
		
	}
}
