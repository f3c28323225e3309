/*
 * Shows one team trip on a map centred on the user's own stored position, with a marker there and
 * a spinner whose first entry is that position. A background thread and handler refresh the member
 * data; the load feeds updateViews, which reports a server refusal once. The call, message, help
 * and collection-point buttons all work on the shared members list. Call and message use the entry
 * at selectedIndex. Each action highlights its own button, clears the other three, and records its
 * code in actionState while it runs. Every navigation path out of the screen sets leaving first.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.CDTravel.M2Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.LatLonConverter;
import net.altevel.UdpSenderHolder;
import db.MessageStore;
import model.CollectionPointInfo;
import app.model.TeamLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamTrvDetail extends M2Activity implements OnMarkerClickListener,OnInfoWindowClickListener{
	int pageNo = 1; 
	int pageStart = 0; 
	
	Context context; 
	SysApplication app;
	CollectionPointInfo trace;
	
	 
	Button helpButton;//求救
	Button collectionButton;//采集点
	Button callButton;//呼叫
	Button memberButton;//发送消息
	
	TeamUserAdapter itemInfo;
	TextView titleView;
	/**
	 * Server reply code and text, read by updateViews; a non-blank code other than "0" opens
	 * dialog 3, whose text comes from message.
	 */
	String resultCode = ""; 
	String message = "";
	/**
	 * Starts true and is cleared by the first updateViews, so only the first load can raise the
	 * error dialog.
	 */
	boolean canRefresh = true;  
	/** The traffic layer's state (TeamTrvTrafficToggleListener); the map starts without it. */
	boolean firstLoad = false;   
	/**
	 * Member entries are HashMaps (clickCall reads "MobileAlias"); while the list is empty, all
	 * four action buttons only show a toast.
	 */
	List members = new ArrayList(); 
	/**
	 * Spinner source list; entry 0 is the own-position placeholder added in onCreate, with a blank
	 * member id.
	 */
	List locationItems = new ArrayList();   
	Spinner spinner; 
	
	/**
	 * Index into members used by clickCall and memberSend.
	 */
	int selectedIndex = 0;
	double latitude = 0;
	double longitude = 0;
	  
	/**
	 * Action codes: 1 call, 2 message, 3 help, 4 collection point; each action sets its code while
	 * it runs and resets it to -1 afterwards.
	 */
	int actionState = 0; 
	 
	List points = new ArrayList();
	
	Drawable markerDrawable;
	AMap map;
	
	/**
	 * Set to true on every path that leaves this screen: back button, key press and each menu
	 * action.
	 */
	boolean leaving = false;  
	
	private Button trafficButton; // 路况按钮

	/**
	 * Created with the activity and started once in onCreate; a Thread cannot be started twice.
	 */
	private Thread loadThread = new TeamTrvRefreshThread(this);  
	TeamTrvLoader pageTask; 
	Handler handler = new TeamTrvRefreshHandler(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_teamtrv_detail);
		
		context = this;
		
		
		trafficButton = (Button) findViewById(R.id.btn_Traffic);
		app = (SysApplication) getApplication();
		//解析跳转传过来的值
		trace = (CollectionPointInfo) getIntent().getSerializableExtra("map");
		String title = trace.getTrace().getName();

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(title);
		// Longer titles get smaller text: for example, 12 characters fails the first two tests,
		// passes "> 10" and gets 18; 6 or fewer keeps the layout's size.
		if (title.length() > 14) {
			titleView.setTextSize(14);
		}else if (title.length() > 13) {
			titleView.setTextSize(16);
		}else if (title.length() > 10) {
			titleView.setTextSize(18);
		}else if (title.length() > 8) {
			titleView.setTextSize(20);
		} else if (title.length() > 6) {
			titleView.setTextSize(22);
		} 

		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Marker clicks and the custom info window are registered only when checkMapReady
			// accepts the map.
			if (LatLonConverter.checkMapReady(this, map)) {
				map.setOnMarkerClickListener(this);
				//加载弹窗
				map.setInfoWindowAdapter(new TeamTrvInfoWindowAdapter(this));
			}
		}
		
		trafficButton.setOnClickListener(new TeamTrvTrafficToggleListener(this));
		// The start position comes from the app's stored config, not from a fresh location fix.
		latitude = app.getConfig().getLatitude();
		longitude = app.getConfig().getLongitude(); 
 
		LatLng point = new LatLng(latitude, longitude);

		points.add(point);

		// Zoom 18, facing north, no tilt; clickMore uses the same camera settings.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(point)
				.zoom(18)
				.bearing(0)
				.tilt(0)
				.build()));

		// Placeholder for the user's own position, so the spinner always has at least one entry.
		TeamLocation item = new TeamLocation();
		item.setMemberId("");
		item.setNickname("自己所在位置");  
		item.setRemark("");
		locationItems.add(item);
		
		spinner = (Spinner) findViewById(R.id.sp1);
		spinner.setOnItemSelectedListener(new TeamTrvMemberSelectListener(this)); 

		loadThread.start();
		 
		markerDrawable = this.getResources().getDrawable(R.drawable.da_marker_red);
		// Bounds are set to the drawable's natural size so it draws at full size.
		markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
		
		// Own-position marker, titled the same as the spinner placeholder.
		map.addMarker(new MarkerOptions()
				.position(point)
				.title("自己所在位置")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.da_marker_red)));
		
		callButton = (Button)findViewById(R.id.btn1);		
		memberButton = (Button)findViewById(R.id.btn2);		
		helpButton = (Button)findViewById(R.id.btn3);		
		collectionButton = (Button)findViewById(R.id.btn4);
	}
	/**
	 * Opens CollectionPointActivity with the same trace under the "map" key.
	 */
	public void CollectionPoint(View view){
		if (members.size() == 0) {
			Toast.makeText(context, "无其他成员", 1000).show();
			return;
		}
		collectionButton.setBackgroundResource(R.drawable.btn_list);
		// Color.parseColor of a fully transparent value gives 0, and resource id 0 removes the
		// background, un-highlighting the other buttons.
		memberButton.setBackgroundResource(Color.parseColor("#00000000"));
		helpButton.setBackgroundResource(Color.parseColor("#00000000"));
		callButton.setBackgroundResource(Color.parseColor("#00000000"));
		if (actionState != 4) {
			actionState = 4;  
			 	 
			Bundle bundle=new Bundle();
			bundle.putSerializable("map", trace);
			CommonUtils.startActivityWithExtras(context,bundle,CollectionPointActivity.class);
			
			actionState = -1;  
		}
	}
	public void clickBack(View view) {
		leaving = true;
		this.finish();
	}
	/**
	 * Dials the "MobileAlias" of the member at selectedIndex; any exception, such as a device with
	 * no phone, becomes a toast.
	 */
	public void clickCall(View view){
		if (members.size() == 0) {
			Toast.makeText(context, "无其他成员", 1000).show();
			return;
		}
		callButton.setBackgroundResource(R.drawable.btn_list);
		memberButton.setBackgroundResource(Color.parseColor("#00000000"));
		helpButton.setBackgroundResource(Color.parseColor("#00000000"));
		collectionButton.setBackgroundResource(Color.parseColor("#00000000"));
		if (actionState != 1) {
			actionState = 1;  
			 
			try {
				CommonUtils.callPhone(context,(String) ((HashMap)members.get(selectedIndex)).get("MobileAlias"));
			}catch (Exception ex) { 
				Toast.makeText(context, "此设备不支持打电话功能！", Toast.LENGTH_SHORT).show();
			}
			
			actionState = -1;  
		}
	}
	/**
	 * Records a help request in the local message store, then sends it over UDP under the user's
	 * id.
	 */
	public void clickHelp(View view) {
		if (members.size() == 0) {
			Toast.makeText(context, "无其他成员", 1000).show();
			return;
		}
		helpButton.setBackgroundResource(R.drawable.btn_list);
		memberButton.setBackgroundResource(Color.parseColor("#00000000"));
		callButton.setBackgroundResource(Color.parseColor("#00000000"));
		collectionButton.setBackgroundResource(Color.parseColor("#00000000"));
		
		if (actionState != 3) {
			actionState = 3;  
			// Format: seven spaces, trip id, longitude, latitude, "0", each followed by "|", then
			// a carriage return; id 42 at 104.06, 30.67 gives "       42|104.06|30.67|0|\r"
			// (longitude first).
			String msg = "       " + trace.getTrace().getId() + "|" + 
										app.getConfig().getLongitude() + "|" +
										app.getConfig().getLatitude() + "|" +
									   "0|" 	+ "\r";
			
			// The store is opened for this single save and closed right after it.
			MessageStore store = new MessageStore(context);
			store.saveMessage(app.getUserSession(context).getUserId(), "我发送求救信息", "我的地点:" + CommonUtils.getAddressFromLatLng(app.getConfig().getLatitude(), app.getConfig().getLongitude(), context));
			store.close();
	
			UdpSenderHolder.getInstance(context).sendMessage(context, app.getUserSession(context).getUserId(), msg);
			Toast.makeText(context, "求救信息已发出！", Toast.LENGTH_SHORT).show();  
			actionState = -1;  
		}
	}
	/**
	 * Recentres on the stored config position; the marker placed in onCreate is not moved.
	 */
	public void clickMore(View view) { 
		LatLng point = new LatLng(app.getConfig().getLatitude(), app.getConfig().getLongitude()); 

		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(point)
				.zoom(18)
				.bearing(0)
				.tilt(0)
				.build()));
	}

	/**
	 * Called by TeamTrvLoader when a load is done. After the first load a member query the server
	 * refused is shown in dialog 3; later refreshes run quietly, without the progress dialog.
	 */
	final void updateViews() {
		// Trimming makes " 0 " count as success; for example, a code of "2" opens dialog 3.
		if (canRefresh && resultCode != null && resultCode.trim().length() > 0
				&& !resultCode.trim().equals("0")) {
			showDialog(3);
		}
		canRefresh = false;
	}
		
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch(id) {
		case 0: {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getString(R.string.log_progress));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			// Cancelling the progress dialog is handed to TeamTrvCancelListener.
			pd.setOnCancelListener(new TeamTrvCancelListener(this)); 
			result = pd;
			break;
		}
		case 3: {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(getString(R.string.log_title)).setMessage(message);
			b.setPositiveButton(getString(R.string.log_yes), new TeamTrvNoopDialogListener(this));
			result = b.create();
			break;
		}
		default: {
			result = super.onCreateDialog(id);
		}
		}
		
		return result;
	} 

	/**
	 * Opens MemberSendMsgActivity with the selected member's map as the "TvlJoinInfo" extra; the
	 * cast relies on that entry being Serializable.
	 */
	public void memberSend(View view) {
		if (members.size() == 0) {
			Toast.makeText(context, "无其他成员", 1000).show();
			return;
		}
		memberButton.setBackgroundResource(R.drawable.btn_list);
		callButton.setBackgroundResource(Color.parseColor("#00000000"));
		helpButton.setBackgroundResource(Color.parseColor("#00000000"));
		collectionButton.setBackgroundResource(Color.parseColor("#00000000"));
		if (actionState != 2) {
			actionState = 2;  
				
			Bundle bundle=new Bundle();
			bundle.putSerializable("TvlJoinInfo", (Serializable)members.get(selectedIndex));
			CommonUtils.startActivityWithExtras(context,bundle,MemberSendMsgActivity.class);
			
			actionState = -1;  
		}
	} 
	
	/**
	 * Any key, not only back, marks the screen as leaving before normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		leaving = true;
		return super.onKeyDown(keyCode, event);
	} 

	@Override
	public void home(View item) { 
		leaving = true;
		super.home(item); 
	}
	@Override
	public void nearPlace(View item) { 
		leaving = true;
		super.nearPlace(item); 
	}

	@Override
	public void back(View item) { 
		leaving = true;
		super.back(item);
	}
	@Override
	public void favorite(View item) {  
		leaving = true;
		super.favorite(item);
	}
	@Override
	public void toInstall(View item) {  
		leaving = true;
		super.toInstall(item);
	} 
	/**
	 * Returning false keeps the map's default marker-click behaviour.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		return false;
	}
	
	@Override
	public void onInfoWindowClick(Marker arg0) {
	}
	
}
