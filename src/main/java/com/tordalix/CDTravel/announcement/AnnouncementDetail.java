/*
 * Shows one announcement. onCreate reads the "map" extra, sizes the title by its length and starts
 * an AnnouncementDetailTask, with the current time stored as the version. Progress dialog 0
 * cancels that task and closes the screen, and error dialog 3 shows errorMessage. The activity can
 * also play audio: playVideo builds a MediaPlayer and hands the URL to a worker thread, which
 * first copies a network stream into a temporary .mp3 file. onPause deletes that file and rewinds
 * the player, and onDestroy releases the player.
 */
package com.tordalix.CDTravel.announcement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import db.AnnouncementStore;
import db.FavoriteStore;
import model.ContentCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

public class AnnouncementDetail extends M1Activity{

	/**
	 * Announcement fields taken from the intent; Id and Title are used for the favourite entry.
	 */
	HashMap params;
	AnnouncementDetailTask loadTask;
	String resultCode = "";
	WebView webView;

	String errorMessage = "";
	
	/**
	 * Milliseconds since the epoch, as a string, set in onCreate.
	 */
	String version = "0";
	AnnouncementStore tracker;

	ContentCache cache = new ContentCache();
	/**
	 * While this is true, prepareDataSource skips network URLs and onPause leaves the player
	 * alone.
	 */
	boolean downloading = false; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_travelann_detail);
		ActivityStack.getInstance();
		ActivityStack.push(this);
			
		// Requires a "map" extra with Title (list) or Name (favourites); a missing extra throws here.
		params = (HashMap)getIntent().getExtras().getSerializable("map");
		if (!params.containsKey("Title")) params.put("Title", params.get("Name"));

		tracker = new AnnouncementStore(this);
		webView = (WebView)findViewById(R.id.webView);
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		String title = (String)params.get("Title");
		txtTitle.setText(CommonUtils.toSpannable(title));
		// Longer titles get smaller text: over 14 characters gives 14, exactly 14 gives 16, 11 to
		// 13 gives 18, 9 or 10 gives 20, 7 or 8 gives 22, and 6 or fewer keep the layout size. For
		// example, a 12-character title gets 18.
		if(title.length()>14){
			txtTitle.setTextSize(14);
		}else if(title.length()>13){
			txtTitle.setTextSize(16);
		}else if(title.length()>10){
			txtTitle.setTextSize(18);
		}else if(title.length()>8){
			txtTitle.setTextSize(20);
		}else if(title.length()>6){
			txtTitle.setTextSize(22);
		}
		
		version = "" + (new Date()).getTime();
		loadTask = new AnnouncementDetailTask(this);
		loadTask.execute("");
		
	}

	public void clickFav(View view){
		// Saves this announcement's Id and Title as a favourite under this activity's class name,
		// then closes the store.
		FavoriteStore fs = new FavoriteStore(k);
		fs.saveFavorite("com.tordalix.CDTravel", "com.tordalix.CDTravel.announcement.AnnouncementDetail", 
				"安全公告",(String)params.get("Id"),(String)params.get("Title"));
		fs.close();
		Toast.makeText(k, "加入最爱成功！", 1000).show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
			case 0:
				ProgressDialog ld = new ProgressDialog(this);
				ld.setMessage(getString(R.string.log_progress));
				ld.setIndeterminate(true);
				ld.setCancelable(true);
				// Cancelling the progress dialog stops the load task and finishes the activity.
				ld.setOnCancelListener(new DetailCancelListener(this));
				return ld;
			case 3:
				AlertDialog.Builder eb = new AlertDialog.Builder(this);
				eb.setTitle(getString(R.string.log_title)).setMessage(errorMessage);
				eb.setPositiveButton(getString(R.string.log_yes),
						new DetailOkListener(this));

				return eb.create();
		}

		return super.onCreateDialog(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back cancels any running load before the default key handling runs.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * URL the current player was built for; asking playVideo for the same URL again resumes that
	 * player instead of building a new one.
	 */
	private String currentUrl = "";
	
	@Override
	protected void onPause() 
	{
		try 
		{ 
			// Removes the downloaded copy on every pause.
			File file = new File(tempPath); 
			if (file.exists()) file.delete(); 
		} catch (Exception e) 
		{ 
			e.printStackTrace(); 
		} 
		
		try 
		{
			// Seeks to 0 before pausing, so the next start plays from the beginning.
			if(player != null && ! downloading)
			{ 
				player.seekTo(0);
				player.pause(); 
			}
		} 
		catch (Exception e) { 
			Log.e("MP3_Player", e.toString()); 
			e.printStackTrace(); 
			} 
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (player != null)
		{
			player.release();
		}
		super.onDestroy();
	}
	
	MediaPlayer player;
	String tempPath = "";
	private boolean playing = false;
	
	private void playVideo(String url)  
	{   
		try  
		{  
			// The same URL with an existing player resumes it; any other URL releases the old
			// player and builds a new one.
			if(url.equals(currentUrl) && player != null)  
			{  
				player.start();  
			}
			else{  
			    //把当前URL存起来 
				currentUrl = url;  
				if (player != null)
					player.release();
				player = new MediaPlayer();  
			  
				//设置音频流的类型
				player.setAudioStreamType(AudioManager.STREAM_RING);  
			  
				//监听音频播放时的错误信息 
			    player.setOnErrorListener(new PlayerErrorListener(this));  
			  
				//注册一个监听器，当缓冲区的数据更新时调用。 
				player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));  
			  
				//当音频播放完毕时调用的回调函数 
				player.setOnCompletionListener(new PlayerCompletionListener(this));  
			  
				//设置一个回调函数，当音频文件准备好了调用。 
				player.setOnPreparedListener(new PlayerPreparedListener(this));  
			  
				// Preparation runs on a worker thread because prepareDataSource may download the
				// whole file and prepare blocks.
				PlayAudioRunnable par = new PlayAudioRunnable(url);  
				new Thread(par).start();  
			}  
		}  
		catch(Exception ex)  
		{  
			 // On any failure, the player is stopped and released.
			 if (null != player) 
			 { 
				player.stop(); 
				player.release();
			 }
			 ex.printStackTrace();			 
		}  
	}  
	
	//网络地址先下载到临时文件，再设置为播放源
	void prepareDataSource(String url) throws IOException
	{
		// Non-network URLs, such as local paths, go straight to the player; a network URL is
		// copied to a temp file first, and no source is set while downloading is true.
		if (!URLUtil.isNetworkUrl(url))
		{
			player.setDataSource(url);
		}
		else if (!downloading)
		{
			URLConnection connection = new URL(url).openConnection();
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			if (inputStream == null)
			{
				throw new RuntimeException("stream is null");
			}
			// Ensures the cdtrv/mp3 folder exists on external storage.
			File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "cdtrv" + File.separator + "mp3");
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			File tempFile = File.createTempFile(File.separator + "cdtrv" + File.separator + "mp3"
					+ File.separator + "cdtrvtmp", ".mp3");
			// Kept so that onPause can delete the file.
			tempPath = tempFile.getAbsolutePath();
			FileOutputStream stream = new FileOutputStream(tempFile);
			// Copies in 128-byte chunks until read returns 0 or -1.
			byte[] buffer = new byte[128];
			try
			{
				while (true)
				{
					int read = inputStream.read(buffer);
					if (read <= 0)
					{
						break;
					}
					stream.write(buffer, 0, read);
				}
			}
			catch (IOException e)
			{
				// a copy that breaks off still closes both streams
				stream.close();
				inputStream.close();
				throw e;
			}
			stream.close();
			// The player reads the finished local copy, not the network stream.
			player.setDataSource(tempPath);
			try
			{
				// A failure while closing the input is only logged, since the data source is
				// already set.
				inputStream.close();
			}
			catch (Exception e)
			{
				Log.e("MP3_Player", "error: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Worker body: it sets the data source, prepares the player and starts playback, and any
	 * failure is only printed.
	 */
	class PlayAudioRunnable implements Runnable  
	{  
		String mUrl;  
		public PlayAudioRunnable(String url)  
		{  
			mUrl = url;  
		}  
	  
		public void run()  
		{  
			try  
			{  
				prepareDataSource(mUrl);  
				// prepare blocks this worker until the player is ready, then start begins
				// playback.
				player.prepare();  
				player.start();  
			}  
			catch(Exception ex)  
			{          
				ex.printStackTrace();     
			}  
		}  
	}

}
