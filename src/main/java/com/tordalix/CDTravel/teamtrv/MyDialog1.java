/*
 * Shows a received message on a title-less screen while playing a sound once and vibrating in a
 * loop. onCreate starts the player and then the vibration, each in its own try block, so a failure
 * in one still lets the other and the screen setup run. The text comes from the "dialogMsg" extra.
 * The close button's listener and the player callbacks are each built with this activity.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;

/**
 * 功能          对话框
 */
public class MyDialog1 
extends M1Activity{
	
	Vibrator vibrator;	
    MediaPlayer player;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	// requestWindowFeature must come before setContentView, or Android throws.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fl_teamtrv_msg);
		ActivityStack.getInstance().push(this);         
        try {
		    // MediaPlayer.create returns null when it fails; the next call then throws, the empty
		    // catch swallows it, and no sound or player listeners are set.
		    player = MediaPlayer.create(this,R.raw.color);
		    player.setLooping(false);//不循环播放
		    player.start();
			player.setOnCompletionListener(new RecordCompletionListener(this));
		    player.setOnErrorListener(new RecordErrorListener(this));
        } catch (Exception e) {	        	
        }  
        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
			// Off for 100 ms, then on for 2000 ms; repeat index 1 restarts at the 2000 ms
			// on-segment, so after the first pause the motor runs without a gap until cancel() is
			// called.
			long [] pattern= {100,2000};
			vibrator.vibrate(pattern,1);           //按pattern循环震动
        } catch (Exception e) {
        }
        
		TextView dialog_msg = (TextView)findViewById(R.id.sys_msg);
		Button dialog_sure = (Button)findViewById(R.id.sys_sure);
		Bundle b = getIntent().getExtras();
		dialog_msg.setText(b.getString("dialogMsg"));
		dialog_sure.setOnClickListener(new DialogCloseClickListener(this));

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
