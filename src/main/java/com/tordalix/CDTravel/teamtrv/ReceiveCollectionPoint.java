/*
 * Handles an incoming gathering notice: it plays a sound once, starts a looping vibration, and
 * parses the pipe-separated "CollectionMsg" extra. A readable summary is saved through
 * MessageStore and shown on screen. The parsed latitude, longitude and collectionTime stay in
 * fields for ReceiveCollectionPointClickListener, which is built with this activity and serves the
 * view, back and alert buttons. onDestroy stops the vibration.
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
import db.MessageStore;

/**
 * 接收集合信息，保存并显示
 */
public class ReceiveCollectionPoint
extends M1Activity{
	
	String latitude;
	String longitude;
	String collectionTime;
	Context context;
	String message = "";
	View.OnClickListener clickListener = new ReceiveCollectionPointClickListener(this);
	
	MediaPlayer player;
	Vibrator vibrator;
	
	@Override
	protected void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.fl_teamtrv_receivecollectionpoint);
		ActivityStack.getInstance().push(this);
		this.context = this;
		Intent intent = getIntent();
		Bundle bd =intent.getExtras();
		// The extras must hold a "CollectionMsg" string; if it is missing, message becomes null
		// and the split below throws.
		this.message = bd.getString("CollectionMsg");
		try {
		    player = MediaPlayer.create(this,R.raw.hao);
		    player.setLooping(false);//不循环播放
		    player.start();
			player.setOnCompletionListener(new ReceiveCollectionPointCompletionListener(this));
		    player.setOnErrorListener(new ReceiveCollectionPointErrorListener(this));
        } catch (Exception e) {	        	
        }  
        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
			long [] pattern= {100,2000};
			vibrator.vibrate(pattern,1);           //按pattern循环震动
        } catch (Exception e) {
        }
        
		// split takes a regex, so the bar is escaped to mean a literal "|". Indexes up to 8 are
		// read, so at least nine parts are needed, as in "a|b|c|d|e|f|g|h|i". split drops trailing
		// empty parts, so a message whose last part is empty is one part short and throws.
		String [] msg = message.split("\\|");
		String msgFromName = msg[1];
		String routeInfo = msg[3];
		String gatherLocation = msg[4];
		// The coordinates are kept as the raw strings and are not parsed here.
		latitude = msg[5];
		longitude = msg[6];
		String gatherContent = msg[7];
		collectionTime = msg[8];
		// The summary has five lines, each ending in a newline: a heading, the sender and trip,
		// the place, the content and the time.
		String collectionInfo = "集合啦！！！"+"\n";
		collectionInfo += msgFromName+"在行程:"+ routeInfo+"  发出集合信息:"+"\n";
		collectionInfo += "集合地点:"+gatherLocation+"\n";
		collectionInfo += "集合内容:"+gatherContent+"\n";
		collectionInfo += "集合时间:"+collectionTime+"\n";
		// The store is opened for a single save and closed right after, before the text is shown;
		// if saveMessage throws, close is not reached.
		MessageStore store = new MessageStore(this.context);
		store.saveMessage(msg[0], msgFromName, collectionInfo);
		store.close();
		TextView msgView = (TextView) findViewById(R.id.txt_msg);
		msgView.setText(collectionInfo);
		Button viewButton = (Button)findViewById(R.id.btn_view);
		Button backButton = (Button)findViewById(R.id.btn_back);
		Button alertButton = (Button)findViewById(R.id.btn_alert);
		viewButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		alertButton.setOnClickListener(clickListener);	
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
