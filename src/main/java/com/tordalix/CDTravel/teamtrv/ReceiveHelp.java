/*
 * Handles an incoming distress message: it plays a sound once, starts a looping vibration, and
 * parses the pipe-separated "HelpMsg" extra. It decides which of the two received coordinates is
 * the latitude, looks up an address, then builds the alert text, saves it through MessageStore and
 * shows it. The latitude and longitude fields are left for ReceiveHelpClickListener, which is
 * built with this activity and serves the view and back buttons. onDestroy stops the vibration.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import db.MessageStore;

/**
 * 接收求救信息，弹出对话框，点击查看帮助信息
 */
public class ReceiveHelp 
extends M1Activity
{
	String helpMessage = "";
	String latitude;
	String longitude;
	Context context;
	
	View.OnClickListener clickListener = new ReceiveHelpClickListener(this);
	
	MediaPlayer player;
	Vibrator vibrator;
	
	@Override
	protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        this.setContentView(R.layout.fl_teamtrv_receivehelp);
        ActivityStack.getInstance().push(this);
        this.context = this;
        Intent intent = getIntent();
		Bundle bd =intent.getExtras();
		this.helpMessage = bd.getString("HelpMsg");
		try {
		    this.player = MediaPlayer.create(this,R.raw.hook);
		    this.player.setLooping(false);//不循环播放
		    this.player.start();
			this.player.setOnCompletionListener(new ReceiveHelpCompletionListener(this));
		    this.player.setOnErrorListener(new ReceiveHelpErrorListener(this));
        } catch (Exception e) {	        	
        }  
        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
			long [] pattern= {100,2000};
			vibrator.vibrate(pattern,1);           //按pattern循环震动
        } catch (Exception e) {
        }
        
		TextView helpMsg = (TextView)findViewById(R.id.txt_msg);
		Button viewButton = (Button)findViewById(R.id.btn_view);
		Button backButton = (Button)findViewById(R.id.btn_back);
		// At least six parts are needed, because indexes up to 5 are read. split drops trailing
		// empty parts, so an empty last coordinate makes the array shorter.
		String [] msg = helpMessage.split("\\|");
		System.out.println(helpMessage);
		String msgFromName = msg[1];
		String routeInfo = msg[3];
		String lt = msg[4];
		String lg = msg[5];
		// split never returns null elements, so only the blank test matters here: a blank
		// coordinate becomes "0". Text that is not a number makes parseDouble throw, and no try
		// block catches it.
		if(lt==null||lt.trim().equals("")){
			lt = "0";
		}
		if(lg==null||lg.trim().equals("")){
			lg = "0";
		}
		// The value with the larger magnitude is stored as latitude, whatever its position in the
		// message. For example, 30.6 and 104.1 in either order give latitude "104.1" and longitude
		// "30.6". If the magnitudes are equal, the else branch takes the fifth part as latitude.
		if(Math.abs(Double.parseDouble(lt)) > Math.abs(Double.parseDouble(lg))){
			this.latitude = lt;
			this.longitude = lg;
		}else{
			this.latitude = lg;
			this.longitude =lt;
		}
		String address = "";
		try {
			// longitude is passed first, so in the example getAddressFromLatLng receives 30.6 and
			// then 104.1. Any exception leaves address empty, and the alert is still shown and
			// saved.
			address = CommonUtils.getAddressFromLatLng(Double.parseDouble(this.longitude), Double.parseDouble(this.latitude), this.context);
		} catch (Exception e) {
		}
		String helpInfo = "紧急求救:"+msgFromName+" 在行程 "+routeInfo+"  发生紧急情况，请速前往支援！  地点:"+address;
		helpMsg.setText(helpInfo);
		// The alert is saved before the buttons are wired, so it is stored even if the user never
		// presses one.
		MessageStore store = new MessageStore(this.context);
		store.saveMessage(msg[0], msgFromName, helpInfo);
		store.close();
		viewButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
    }
    

	/**
	 * The vibration repeats until cancelled, so it is stopped when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		if (vibrator != null)
			vibrator.cancel();
		super.onDestroy();
	}
}
