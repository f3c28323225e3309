/*
 * Lets the user choose a gathering point on the map and a date and time for it. onCreate reads the
 * CollectionPointInfo from the "map" extra, centres the map on the position held in the app
 * config, and fills the address, coordinate, date and time views. Map taps then overwrite the
 * latitude, longitude and address fields. The shared click listener and the date and time set
 * listeners are each built with this activity, so they work on the same fields, calendar and
 * buttons.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M2Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.LatLonConverter;
import model.CollectionPointInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * 设置集合点，自定义集合提醒
 */
public class CollectionPointActivity
extends M2Activity implements OnMapClickListener{

	TextView addressView;
	TextView coordinateView;
	TextView titleView;
	CollectionPointInfo collectionPoint;
	double latitude = 0;
	double longitude = 0;
	LatLng latLng;
	Button timeButton;	
	Button dateButton;
	String address = "";
	Drawable markerDrawable;
	Context context;
	/**
	 * The calendar starts at the current moment, and the date and time buttons show this value
	 * until a set listener changes it.
	 */
	final Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
	private AMap map;
	SysApplication app;
	/**
	 * Field initializers run before onCreate, so these listeners hold an activity whose views are
	 * still null; they can only use the views when the user clicks or picks a value.
	 */
	View.OnClickListener clickListener = new CollectionPointClickListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new CollectionDateSetListener(this);
	TimePickerDialog.OnTimeSetListener timeSetListener = new CollectionTimeSetListener(this);
	
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_teamtrv_collectionpointmap);	
		context = this;
		app = (SysApplication) getApplication();
		// The intent must carry extras with a serializable "map" entry; without extras bh is null
		// and the next read throws.
		Bundle bh = getIntent().getExtras();
		/**
		 * 获取CollectionPointInfo
		 */
		this.collectionPoint = (CollectionPointInfo) bh.getSerializable("map");
		this.titleView = (TextView) findViewById(R.id.txtTitle);
		// The CollectionPointInfo must have a trace, or this line throws before the map is set up.
		this.titleView.setText(this.collectionPoint.getTrace().getName());
		/**
		 * 初始化高德地图
		 */
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map)).getMap();			
			/**
			 * 判断地图是否就绪，如果未就绪，点击无效
			 */
			if(LatLonConverter.checkMapReady(this, map)){
				map.setOnMapClickListener(this);
			}
		}
		// The first position comes from the app config, not from the passed CollectionPointInfo.
		latitude = app.getConfig().getLatitude();
		longitude = app.getConfig().getLongitude();
		latLng = new LatLng(latitude, longitude);
		/**
		 * 加载地图
		 */
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
					.target(latLng).zoom(18).bearing(0).tilt(70).build()));
		}
		this.address = CommonUtils.getAddressFromLatLng(latitude, longitude, this);
		this.addressView = (TextView) findViewById(R.id.gpsaddress);
		this.addressView.setText(this.address);
		this.coordinateView = (TextView) findViewById(R.id.gpscoordinate);
		// Longitude is shown first, as "(longitude,latitude)"; onMapClick keeps the same order.
		coordinateView.setText("(" + CommonUtils.formatCoordinate(longitude)+
				"," + CommonUtils.formatCoordinate(latitude)+")");
		/**
		 * 获取确定按钮，取消按钮，添加点击事件
		 */
		Button btnSet = (Button) findViewById(R.id.btn_set);
		Button btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnSet.setOnClickListener(clickListener);
		btnCancle.setOnClickListener(clickListener);
		
		/**
		 * 获取日期，时间按钮，添加点击事件
		 */
		this.dateButton = (Button) findViewById(R.id.btn_date);
		this.dateButton.setOnClickListener(clickListener);
		this.timeButton = (Button) findViewById(R.id.btn_time);
		this.timeButton.setOnClickListener(clickListener);
		// Calendar.MONTH counts from zero, hence the +1: March is 2 and is shown as month 3.
		this.dateButton.setText(
				new StringBuilder().append(CommonUtils.padTwoDigits(calendar.get(Calendar.YEAR))).append("/")
                .append(CommonUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1)).append("/")
                .append(CommonUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).toString());
		// Seconds are always written as ":00", so the chosen time has only minute precision.
		this.timeButton.setText(
				new StringBuilder().append(CommonUtils.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(":")
                .append(CommonUtils.padTwoDigits(calendar.get(Calendar.MINUTE)))
				.append(":00").toString());		
		/**
		 * 获取标记点图标
		 */
		markerDrawable = this.getResources().getDrawable(R.drawable.da_marker_red);
		markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), 
    			markerDrawable.getIntrinsicHeight());
		Toast.makeText(context, "点击地图可以更换集合点位置", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onMapClick(LatLng latlng) {
		
		// Each tap adds a new marker and leaves earlier ones on the map. The tapped point becomes
		// the one the click listener sends; the field latLng is not updated here.
		latitude = latlng.latitude;
		longitude = latlng.longitude;
		this.map.addMarker(new MarkerOptions()
		.position(latlng)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.da_marker_red)));
		
		// The address and coordinate views are refreshed from the tapped point, so they always
		// match the latitude and longitude fields.
		address = CommonUtils.getAddressFromLatLng(latlng.latitude, latlng.longitude, context);
		addressView.setText(address);
		coordinateView.setText("("+CommonUtils.formatCoordinate(latlng.longitude)+","+
			CommonUtils.formatCoordinate(latlng.latitude)+")");
	}
	/**
	 * Only defers to the superclass; the map is not reloaded when the screen resumes.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	}
}
