/*
 * Builds the home screen: a four-page swipeable grid of menu icons with one indicator dot per
 * page, an advert image and a text marquee, and starts background tasks for weather and commodity
 * types. Each icon carries its drawable id as a tag, and menuClick switches on that id to launch a
 * feature screen, but only while a mobile or Wi-Fi network is up. onCreate also derives the
 * pending category list from the application's regions. Incoming AMap location fixes are stored in
 * the application only when they are at least as accurate as the best one accepted so far. The
 * back key opens an exit dialog whose wording depends on whether the download service is running.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.tordalix.CDTravel.QRCode.QRCamera;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.activity.ActivityOne1;
import com.tordalix.CDTravel.advert.AdvertManager;
import com.tordalix.CDTravel.favorable.FavorableMain;
import com.tordalix.CDTravel.favorites.FavoriteActivity;
import com.tordalix.CDTravel.feedback.FeedbackMain;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.install.InstallMain;
import com.tordalix.CDTravel.line.LineMain1;
import com.tordalix.CDTravel.mytrip.MyTripMain;
import com.tordalix.CDTravel.navigation.NavigationOne;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.recommend.RecmdDataList;
import com.tordalix.CDTravel.scenicVideo.ScenicVideo;
import com.tordalix.CDTravel.shop.ShopMain;
import com.tordalix.CDTravel.taxi.TaxiActivity;
import com.tordalix.CDTravel.teamtrv.TeamTrvMain;
import com.tordalix.CDTravel.traffic.TrafficOne;
import com.tordalix.CDTravel.travelHelp.TravelHelpMain;
import com.tordalix.CDTravel.triphelp.TripHelpMain;
import com.tordalix.CDTravel.urgenthelp.UrgentHelpMain;
import com.tordalix.CDTravel.wap.WapMain;
import com.tordalix.CDTravel.wapplay.WapPlayMain;

import app.imageloader.ImageLoader;
import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the marquee's view factory and as the AMap location listener; the four android.location
 * callbacks below are empty, so only the AMapLocation overload does any work.
 */
public class CDTravelActivity extends Activity implements
ViewSwitcher.ViewFactory, AMapLocationListener {

	private ViewPager guideViewPager;
	ImageView[] pointViews;
	private ViewGroup pointContainer;
	
	/**
	 * Holds the four inflated icon pages in swipe order; pointViews gets one dot per entry, and
	 * releaseAppResources walks these same pages.
	 */
	ArrayList pageViews = new ArrayList();
	
	TextSwitcher marqueeSwitcher;
	ImageView advertView;
	Context context;
	SysApplication sysApplication;
	
	/**
	 * Index i*6+k is icon k on page i: pages 0-2 hold six icons each (0..17), page 3 holds four
	 * (18..21).
	 */
	Integer[] imageIds = {
			R.drawable.img_main_0, R.drawable.img_main_1,R.drawable.img_main_2,R.drawable.img_main_3,R.drawable.img_main_4,R.drawable.img_main_5,
			R.drawable.img_main_6, R.drawable.img_main_7,R.drawable.img_main_8,R.drawable.img_main_9,R.drawable.img_main_10,R.drawable.img_main_11,
			R.drawable.img_main_12,R.drawable.img_main_13,R.drawable.img_main_14,R.drawable.img_main_15,R.drawable.img_main_16,R.drawable.img_main_17,
			R.drawable.img_main_18,R.drawable.img_main_19,R.drawable.img_main_20,R.drawable.img_main_21
	};
	
	LocationManagerProxy locationManager = null;
	
	AdvertManager advertBanner = new AdvertManager();
	
	Activity activity = this;
	
	String resultCode = "";
	
	String infoText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// context and sysApplication must be set before setFactory below, because makeView runs
		// from that call and reads both.
		context = this;
		ImageLoader.init();
		sysApplication = (SysApplication)getApplication();
		
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		
		advertView = (ImageView)findViewById(R.id.advert);
		marqueeSwitcher = (TextSwitcher)findViewById(R.id.marqText);
        // ViewSwitcher.setFactory calls makeView right away for each of the switcher's two child
        // views, so both start out with the welcome text.
        marqueeSwitcher.setFactory(this);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.anim_enter);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.anim_exit);
        marqueeSwitcher.setInAnimation(in);
        marqueeSwitcher.setOutAnimation(out);
        
		// Four pages. On the last page i*6+4 would be 22, past the end of the array, which is why
		// items 5-6 are set only when i<3.
		for(int i=0;i<4;i++){
        	
            // 定义一个布局
			View layout = View.inflate(context, R.layout.main_item_1, null);
            
			// Every icon gets the same listener; the drawable id stored as its tag is what
			// menuClick later switches on.
			ImageView item1 = (ImageView)layout.findViewById(R.id.item1);
			item1.setBackgroundResource(imageIds[i*6+0]);
			item1.setTag(imageIds[i*6+0]); //设置标志
			item1.setOnClickListener(menuClickListener);
			
			ImageView item2 = (ImageView)layout.findViewById(R.id.item2);
			item2.setBackgroundResource(imageIds[i*6+1]);
			item2.setTag(imageIds[i*6+1]); //设置标志
			item2.setOnClickListener(menuClickListener);
			
			ImageView item3 = (ImageView)layout.findViewById(R.id.item3);
			item3.setBackgroundResource(imageIds[i*6+2]);
			item3.setTag(imageIds[i*6+2]); //设置标志
			item3.setOnClickListener(menuClickListener);
			ImageView item4 = (ImageView)layout.findViewById(R.id.item4);
			item4.setBackgroundResource(imageIds[i*6+3]);
			item4.setTag(imageIds[i*6+3]); //设置标志
			item4.setOnClickListener(menuClickListener);
			if(i<3){
				ImageView item5 = (ImageView)layout.findViewById(R.id.item5);
				item5.setBackgroundResource(imageIds[i*6+4]);
				item5.setTag(imageIds[i*6+4]); //设置标志
				item5.setOnClickListener(menuClickListener);
				
				ImageView item6 = (ImageView)layout.findViewById(R.id.item6);
				item6.setBackgroundResource(imageIds[i*6+5]);
				item6.setTag(imageIds[i*6+5]); //设置标志
				item6.setOnClickListener(menuClickListener);
			}

            // 每个layout数据分别添加到view数组中
            pageViews.add(layout);
        }
       
		// One dot per page, 20 px square with 20 px padding on each side; dot 0 starts as the
		// selected point1 image and the rest as point2, so with four pages the row is one selected
		// dot followed by three plain ones.
		pointViews = new ImageView[pageViews.size()];  
        pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
        for (int i = 0; i < pageViews.size(); i++) {  
        	ImageView imageView = new ImageView(context);  
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);  
            imageView.setLayoutParams(params);  
            imageView.setPadding(20, 0, 20, 0);  
            pointViews[i] = imageView;  
            if (i == 0) {  
                //默认选中第一张图片  
                pointViews[i].setBackgroundResource(R.drawable.point1);  
            } else {  
                pointViews[i].setBackgroundResource(R.drawable.point2);  
            }  
            pointContainer.addView(pointViews[i]);  
        } 
		
		guideViewPager = (ViewPager) findViewById(R.id.guidePage);  
		//初始化ViewPager  
        CityPagerAdapter adapter = new CityPagerAdapter(this);  
        guideViewPager.setAdapter(adapter);  
        // 设置ViewPager的滑动监听，主要是设置点点的背景的切换
        guideViewPager.setOnPageChangeListener(new PageIndicatorListener2(this)); 
		
        //预加载商品分类
        List temp = new ArrayList();
        
        // The pending list always starts with a fixed 所有分类 entry of type BizType and value 1,
        // followed by every region whose trimmed type is CommodityType, in region order. A region
        // named 其他 has its value overwritten to 0 on the shared region object itself. Example:
        // regions [CommodityType A, WelcomeText W, CommodityType 其他] yield [所有分类=1, A, 其他=0].
        FilterOption ci1 = new FilterOption();
		ci1.setType("BizType");
		ci1.setName("所有分类");
		ci1.setValue("1");
		temp.add(ci1);
		
		for(int i =0;i<sysApplication.getRegions().size();i++){
			if(((FilterOption)sysApplication.getRegions().get(i)).getType().trim().equals("CommodityType")){
				if(((FilterOption)sysApplication.getRegions().get(i)).getName().trim().equals("其他")){
					((FilterOption)sysApplication.getRegions().get(i)).setValue("0");
				}
				temp.add((FilterOption)sysApplication.getRegions().get(i));
			}
		}
		sysApplication.setPendingList(temp);
		
		// onResume, which runs after onCreate, requests updates through this proxy, so it must
		// exist by the end of onCreate.
		locationManager = LocationManagerProxy.getInstance(this);
		advertBanner.start2(activity, advertView, marqueeSwitcher);
		WeatherTask weatherTask = new WeatherTask(this);
		weatherTask.execute(new String[]{""});
		//获取商品分类
		CommodityTypeTask task = new CommodityTypeTask(this); 
		task.execute(new String[]{""});
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when the icon loop
	 * attaches it.
	 */
	View.OnClickListener menuClickListener = new MenuClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	
	Handler uiHandler = new CoordinateHandler(this);
	HashMap cache = new HashMap();

	/**
	 * Launches the screen for the tapped icon; with no network it only shows the 3G error toast
	 * and launches nothing. The tag holds the Integer drawable id set in onCreate, so parsing its
	 * string form recovers the same id the cases compare against; a tag that matches no case does
	 * nothing.
	 */
	public void menuClick(View v){
		if(!isNetworkConnected()){
			//网络未连接
			Toast.makeText(context, getString(R.string.log_3gerror), 1000).show();
		}else{
			// Icons 8, 20 and 21 go through startActivityInNewTask; all the others go through
			// startActivityWithExtras with null extras.
			switch(Integer.parseInt(v.getTag().toString())){
			case R.drawable.img_main_0:
				CommonUtils.startActivityWithExtras(context, null, RecmdDataList.class);
				System.gc();
				break;
			case R.drawable.img_main_1://旅游帮助
				CommonUtils.startActivityWithExtras(context, null, TravelHelpMain.class);
				break;
			case R.drawable.img_main_2://景点门票
				CommonUtils.startActivityWithExtras(context, null, ScenicMain.class);
				System.gc();
				break;
			case R.drawable.img_main_3://汽车服务
				CommonUtils.startActivityWithExtras(context, null, LineMain1.class);
				System.gc();
				break;
			case R.drawable.img_main_4://当地活动
				CommonUtils.startActivityWithExtras(context, null, ActivityOne1.class);
				System.gc();
				break;
			case R.drawable.img_main_5://酒店住宿
				CommonUtils.startActivityWithExtras(context, null, HotelMain.class);
				System.gc();
				break;
			case R.drawable.img_main_6://购物场所
				CommonUtils.startActivityWithExtras(context, null, ShopMain.class);
				System.gc();
				break;
			case R.drawable.img_main_7://直销购
				CommonUtils.startActivityWithExtras(context, null, HallMain.class);
				System.gc();
				break;
			case R.drawable.img_main_8://实时交通
				CommonUtils.startActivityInNewTask(context, TrafficOne.class);
				System.gc();
				break;
			case R.drawable.img_main_9://自在导航
				CommonUtils.startActivityWithExtras(context, null, NavigationOne.class);
				System.gc();
				break;
			case R.drawable.img_main_10://观光效果
				CommonUtils.startActivityWithExtras(context, null, ScenicVideo.class);
				System.gc();
				break;
			case R.drawable.img_main_11://旅游攻略
				CommonUtils.startActivityWithExtras(context, null, TripHelpMain.class);
				System.gc();
				break;
			case R.drawable.img_main_12://我的行程
				CommonUtils.startActivityWithExtras(context, null, MyTripMain.class);
				System.gc();
				break;
			case R.drawable.img_main_13://团队游
				CommonUtils.startActivityWithExtras(context, null, TeamTrvMain.class);
				System.gc();
				break;
			case R.drawable.img_main_14://调查问卷
				CommonUtils.startActivityWithExtras(context, null, FeedbackMain.class);
				System.gc();
				break;
			case R.drawable.img_main_15://我的收藏
				CommonUtils.startActivityWithExtras(context, null, FavoriteActivity.class);
				System.gc();
				break;
			
			case R.drawable.img_main_16://紧急救助
				CommonUtils.startActivityWithExtras(context, null, UrgentHelpMain.class);
				System.gc();
				break;
			case R.drawable.img_main_17://条码识别
				CommonUtils.startActivityWithExtras(context, null, QRCamera.class);
				System.gc();
				break;
			case R.drawable.img_main_18://出租车
				CommonUtils.startActivityWithExtras(context, null, TaxiActivity.class);
				System.gc();
				break;
			case R.drawable.img_main_19://优惠专题
				CommonUtils.startActivityWithExtras(context, null, FavorableMain.class);
				System.gc();
				break;
			case R.drawable.img_main_20://走进成都
				CommonUtils.startActivityInNewTask(context, WapMain.class);
				break;
			case R.drawable.img_main_21://美丽现场
				// WapPlayMain opens only when the application's pending list is non-null;
				// otherwise the tap is ignored.
				if(sysApplication.getPendingList()!=null){
					CommonUtils.startActivityInNewTask(context, WapPlayMain.class);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Takes a View only so it can serve as a click handler; the view is never read. The same holds
	 * for nearPlace, toInstall and favorite below, which call ActivityStack.finishAll before
	 * starting their screen.
	 */
	public void home(View v){
		ActivityStack.getInstance();
		ActivityStack.finishAll();
	}
	
	public void nearPlace(View v){
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(context, null, NearPlaceMain.class);
		System.gc();
	}
	
	public void toInstall(View v){
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(context, null, InstallMain.class);
		System.gc();
	}
	
	public void favorite(View v){
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(context, null, FavoriteActivity.class);
		System.gc();
	}
		
		
	/**
	 * Returns true when mobile (type 0) or Wi-Fi (type 1) is CONNECTED or CONNECTING, so a link
	 * that is still being set up already counts. A failure reading type 0 leaves its state null,
	 * which counts as not connected, and the answer then rests on type 1 alone.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State gprs = null;
		try{
			gprs = conn.getNetworkInfo(0).getState();
		}catch(Exception e){
			
		}
		NetworkInfo.State wifi = conn.getNetworkInfo(1).getState();
		return (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING)
				|| (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING);
	}
		
	/**
	 * Scans every running service, using Integer.MAX_VALUE as the limit, for the DownloadService
	 * class name and stops at the first match; the exit dialog uses the result to choose its
	 * warning.
	 */
	private boolean isDownloadServiceRunning() {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningServices(Integer.MAX_VALUE);
		Iterator i = l.iterator();
		while(i.hasNext()) {
			ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo)(i.next());
			if("com.tordalix.CDTravel.Utils.DownloadService".equals(info.service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Detaches the menu icons' drawables from their views before the process ends.
	 */
	void releaseAppResources(CDTravelActivity activity) {
		// Covers every page and all six icon slots on each page.
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
		for (int i = 0; i < activity.pageViews.size(); i++) {
			for (int j = 0; j < items.length; j++) {
				CommonUtils.releaseDrawable(((View) activity.pageViews.get(i)).findViewById(items[j]).getBackground());
			}
		}
	}

	/**
	 * 退出任务提示框
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		// Dialog ids: 0 is the exit confirmation, 2 is a cancelable indeterminate progress dialog,
		// and 5 is a network-error notice with a single button; any other id returns null.
		Dialog dialog = null;
		switch(id){
		//退出
		case 0:
	        AlertDialog.Builder alert = new AlertDialog.Builder(this); 
			// While the download service is running, the message warns that a download is in
			// progress and the yes button uses ClearCacheExitListener; otherwise the yes button
			// uses ExitAppListener. In both cases the no button only dismisses the dialog.
			if(isDownloadServiceRunning()) {
				alert.setMessage("正在下载中！确定关闭程序？"); 
		        alert.setNeutralButton(getString(R.string.log_yes), new ClearCacheExitListener(this)).setNegativeButton(getString(R.string.log_no),null);
			} else {
				alert.setMessage(getString(R.string.log_exit)); 
		        alert.setNeutralButton(getString(R.string.log_yes), new ExitAppListener(this)).setNegativeButton(getString(R.string.log_no), null); 
			}
	        dialog = alert.show(); 
			break;
		case 2:
			dialog = new ProgressDialog(this);
			ProgressDialog pDialog = (ProgressDialog)dialog;
			pDialog.setMessage(getString(R.string.log_progress));
	        pDialog.setIndeterminate(true);
	        pDialog.setCancelable(true);
	        
	        pDialog.setOnCancelListener(new ActivityCancelListener(this));
			break;
		case 5:
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title)); 
			builder.setMessage(getString(R.string.log_3gerror)); 
			
			builder.setNeutralButton(getString(R.string.log_yes), new FinishAndExitListener(this));
			dialog = builder.show(); 
			break;
		}
		return dialog;
	}

	/**
	 * 系统返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows exit dialog 0 instead of closing the activity; every other
		// key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		};
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cired = geoLng+","+geoLat;
			Message msg = new Message();
			msg.obj = cired;
			System.out.println("精度:"+location.getAccuracy()+" :  "+geoLat+" , "+geoLng);
			// A fix is stored only when its accuracy is within sysApplication's max distance, and
			// that limit then shrinks to the fix's accuracy, so each later fix must be at least as
			// accurate. Example: with a limit of 100, a fix of 50 is stored and the limit becomes
			// 50; a following fix of 80 is ignored, while one of 50 is accepted.
			if(location.getAccuracy()<=sysApplication.getMaxDistance()){
				AppConfig config = new AppConfig();
				config.setLatitude(geoLat.doubleValue());
				config.setLongitude(geoLng.doubleValue());
				config.setAccuracy(location.getAccuracy());
				sysApplication.setMaxDistance(location.getAccuracy());
				sysApplication.setConfig(config);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These criteria feed only getBestProvider, whose result is printed. The request below
		// asks the lbs provider directly for updates at most every 3000 ms or 6 m. Each resume
		// issues a new request, and updates are removed only in onDestroy.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false); // 不显示海拔
		criteria.setBearingRequired(false); // 不显示方向
		criteria.setCostAllowed(false); // 不允许产生资费
		// 从可用的位置提供器中，匹配以上标准的最佳提供器
		String bestProvider = locationManager.getBestProvider(criteria, true);
		System.out.println(bestProvider);
		locationManager.requestLocationData("lbs", 3000L, 6.0F, this);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener registered in onResume.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public View makeView() {
		//创建marquee视图
		TextView mQuee = (TextView)((Activity)context).getLayoutInflater().inflate(R.layout.marquee_item, null, false);
    	String welcomeText = "";
    	for(FilterOption item : (List<FilterOption>) sysApplication.getRegions()) {
    		if(item.getType().equals("WelcomeText")) {
    			welcomeText = item.getValue();
    		}
    	}
    	mQuee.setText(welcomeText);
		return mQuee;
	}	
}
