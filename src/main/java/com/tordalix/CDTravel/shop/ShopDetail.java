/*
 * Shows the detail screen of one shop from the map passed under "map", and reloads its data
 * through ShopDetailLoadTask on every resume. Buttons cover calling, the web page, navigation,
 * favourites, comments, feedback, nearby places and video. Audio commentary uses a single
 * MediaPlayer: clickVic stops playback, then playVideo(String) either resumes the player for the
 * same URL or builds a new one and starts AudioPlayRunnable on a thread. loadAudioSource sets the
 * data source and caches network files on external storage first. It shares the paused flag and
 * cachedFilePath with stopPlayback, which onPause calls, while onDestroy releases the player.
 */
package com.tordalix.CDTravel.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.ProblemFeedback;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.comment.CommentList;
import com.tordalix.CDTravel.mapabc.MyLocation;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.video.PlayVideo;

import db.FavoriteStore;
import db.ShopTable;
import model.ItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

public class ShopDetail extends M1Activity
{

	/**
	 * Fields start empty: an empty ItemInfo, page 1, playback not paused and no cached audio path;
	 * onCreate replaces version with the current time.
	 */
	public ShopDetail()
	{
		resultCode = "";
		alertMessage = "";
		version = "0";
		placeInfo = new ItemInfo();
		page = 1;
		paused = false;
		busy = false;
		currentVideoUrl = "";
		cachedFilePath = "";
	}

	// Local paths are played directly; network audio is first cached on the external storage and played from there.
	static void loadAudioSource(ShopDetail detail, String s) throws IOException
	{
		// A non-network source goes to the player as it is. A network URL is fetched only while
		// not paused, so a paused network source leaves the player untouched.
		if(!URLUtil.isNetworkUrl(s))
		{
			detail.player.setDataSource(s);
		} else if(!detail.paused)
		{
			URLConnection connection = new URL(s).openConnection();
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			if(inputStream == null)
				throw new RuntimeException("stream is null");
			// The file is cached as <external storage>/cdtrv/<Type>/mp3/<name><serial>.mp3.
			File baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "cdtrv");
			File dir = new File(baseDir + File.separator + (String)detail.place.get("Type")
					+ File.separator + "mp3");
			// Example: Type 4, name Mall and id 12 give cdtrv/4/mp3/Mall12.mp3 under external
			// storage.
			File file = new File(dir + File.separator + detail.placeInfo.getName() + detail.placeInfo.getId() + ".mp3");
			// Both checks use canonical paths, so a Type, name or id with .. or separators that
			// resolves outside cdtrv or its mp3 folder fails; the input stream is closed before
			// the IOException.
			if(!isWithin(baseDir, dir) || !isWithin(dir, file))
			{
				inputStream.close();
				throw new IOException("invalid audio file path");
			}
			if(!dir.exists())
				dir.mkdirs();
			// The path is stored before the copy starts, so stopPlayback can still delete a partly
			// written file after a failure.
			detail.cachedFilePath = file.getAbsolutePath();
			FileOutputStream stream = null;
			try
			{
				stream = new FileOutputStream(file);
				// Copies 128 bytes at a time until read returns 0 or -1.
				byte[] buffer = new byte[128];
				while(true)
				{
					int read = inputStream.read(buffer);
					if(read <= 0)
						break;
					stream.write(buffer, 0, read);
				}
			}
			catch(IOException e)
			{
				// On a write failure the input stream is closed and the error rethrown; the
				// finally block closes the output.
				try
				{
					inputStream.close();
				}
				catch(IOException closeError)
				{
					Log.e("MP3_Player", "error: " + closeError.getMessage(), closeError);
				}
				throw e;
			}
			finally
			{
				if(stream != null)
					stream.close();
			}
			detail.player.setDataSource(detail.cachedFilePath);
			try
			{
				inputStream.close();
			}
			catch(Exception e)
			{
				Log.e("MP3_Player", "error: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Checks that file lies strictly below base; the trailing separator stops a sibling such as
	 * cdtrv2 from matching cdtrv.
	 */
	private static boolean isWithin(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	private void stopPlayback()
	{
		try
		{
			// The cached download is deleted first, even while the player may still be set to it.
			File file = new File(cachedFilePath);
			if(file.exists())
				file.delete();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			// A paused player is left as it is; otherwise it is rewound to the start and paused,
			// and any error is only logged.
			if(player != null && !paused)
			{
				player.seekTo(0);
				player.pause();
			}
		}
		catch(Exception e)
		{
			Log.e("MP3_Player", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Clears paused, so loadAudioSource fetches network audio again.
	 */
	static void resetPaused(ShopDetail detail)
	{
		detail.paused = false;
	}

	private void playVideo(String s)
	{
		try
		{
			// The same URL with a live player resumes it without reloading; a new URL releases the
			// old player and builds a fresh one.
			if(s.equals(currentVideoUrl) && player != null)
			{
				player.start();
			} else
			{
				currentVideoUrl = s;
				if(player != null)
					player.release();
				player = new MediaPlayer();
				// Error, buffering, completion and prepared listeners are attached before
				// AudioPlayRunnable is started on its own thread with the URL.
				player.setAudioStreamType(2);
				player.setOnErrorListener(new MediaPlayerErrorListener(this));
				player.setOnBufferingUpdateListener(new MediaPlayerBufferingListener(this));
				player.setOnCompletionListener(new MediaPlayerCompletionListener(this));
				player.setOnPreparedListener(new MediaPlayerPreparedListener(this));
				AudioPlayRunnable audioplayrunnable = new AudioPlayRunnable(this, s);
				(new Thread(audioplayrunnable)).start();
			}
		}
		catch(Exception exception)
		{
			// On any failure the current player is stopped and released.
			if(player != null)
			{
				player.stop();
				player.release();
			}
			exception.printStackTrace();
		}
	}

	public void btnNear(View view)
	{
		Bundle bundle = new Bundle();
		// The Id and coordinates go to NearPlaceMain as the strings found in the place map.
		bundle.putString("placeId", (String)place.get("Id"));
		bundle.putString("lat", (String)place.get("Latitude"));
		bundle.putString("lng", (String)place.get("Longitude"));
		CommonUtils.startActivityWithExtras(context, bundle, com.tordalix.CDTravel.place.NearPlaceMain.class);
	}

	public void callPhone(View view)
	{
		// The trimmed number is kept in phone because dialog 7 builds its message from it; an
		// empty or missing number only shows a toast.
		phone = placeInfo.getTel() == null ? null : placeInfo.getTel().trim();
		if(phone != null && !"".equals(phone))
			showDialog(7);
		else
			Toast.makeText(context, "\u53F7\u7801\u4E3A\u7A7A", 1000).show();
	}

	public void clickFav(View view)
	{
		FavoriteStore favoritestore = new FavoriteStore(context);
		// The favourite records the package, this class name, a fixed category label and the
		// place's Id and Name; the store is closed straight after.
		favoritestore.saveFavorite("com.tordalix.CDTravel", "com.tordalix.CDTravel.shop.ShopDetail", "\u8D2D\u7269\u4FE1\u606F", (String)place.get("Id"), (String)place.get("Name"));
		favoritestore.close();
		Toast.makeText(context, "\u52A0\u5165\u6700\u7231\u6210\u529F\uFF01", 1000).show();
	}

	public void clickMore(View view)
	{
		// The detail load is cancelled before the comment list opens with the same place map.
		detailTask.cancel(true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", place);
		CommonUtils.startActivityWithExtras(context, bundle, com.tordalix.CDTravel.comment.CommentList.class);
	}

	public void clickNva(View view)
	{
		String s = placeInfo.getLatitude();
		String s1 = placeInfo.getLongitude();
		// Navigation opens only when both coordinates are present and non-zero; otherwise the tap
		// does nothing.
		if(s != null && !s.trim().equals("") && Double.parseDouble(s.trim()) != 0.0D && s1 != null && !s1.trim().equals("") && Double.parseDouble(s1.trim()) != 0.0D)
		{
			Bundle bundle = new Bundle();
			bundle.putDouble("lat", Double.parseDouble(s.trim()));
			bundle.putDouble("lng", Double.parseDouble(s1.trim()));
			CommonUtils.startActivityWithExtras(context, bundle, com.tordalix.CDTravel.mapabc.MyLocation.class);
		}
	}

	public void clickVic(View view)
	{
		// Any current playback is stopped and the cached file deleted before the audio URL plays;
		// a blank audio URL just stops.
		stopPlayback();
		if(placeInfo != null && !placeInfo.getAudioUrl().trim().equals(""))
			playVideo(placeInfo.getAudioUrl());
	}

	public void feedback(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putString("type", (String)place.get("Type"));
		bundle.putSerializable("object", placeInfo);
		CommonUtils.startActivityWithExtras(context, bundle, com.tordalix.CDTravel.ProblemFeedback.class);
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		setContentView(R.layout.fl_shop_detail);
		// The place map arrives under the extra key map and supplies the title plus the Id, Type
		// and coordinates the buttons use.
		place = (HashMap)getIntent().getExtras().getSerializable("map");
		TextView textview = (TextView)findViewById(R.id.txtTitle);
		String s = (String)place.get("Name");
		textview.setText(CommonUtils.toSpannable(s));
		// Longer names get smaller text: 12 characters give 18, 7 give 22, and 6 or fewer keep the
		// layout's size.
		if(s.length() > 14)
			textview.setTextSize(14F);
		else
		if(s.length() > 13)
			textview.setTextSize(16F);
		else
		if(s.length() > 10)
			textview.setTextSize(18F);
		else
		if(s.length() > 8)
			textview.setTextSize(20F);
		else
		if(s.length() > 6)
			textview.setTextSize(22F);
		addressRow = (LinearLayout)findViewById(R.id.lay_addr);
		phoneRow = (LinearLayout)findViewById(R.id.lay_phone);
		accountRow = (LinearLayout)findViewById(R.id.lay_acct);
		netRow = (LinearLayout)findViewById(R.id.lay_net);
		commentLine = (LinearLayout)findViewById(R.id.commentline);
		// version is set to the current time in milliseconds.
		version = String.valueOf((new Date()).getTime());
		photoView = (ImageView)findViewById(R.id.img1);
		phoneView = (TextView)findViewById(R.id.txtTel);
		hoursView = (TextView)findViewById(R.id.txtBusinessHours);
		addressView = (TextView)findViewById(R.id.txtAddr);
		headerView = (TextView)findViewById(R.id.Txt1);
		accountView = (TextView)findViewById(R.id.txtAcct);
		netView = (TextView)findViewById(R.id.txtCNet);
	}

	protected Dialog onCreateDialog(int paramInt)
	{
		Dialog dialog;
		// Dialog 0 is a cancelable progress dialog, 3 an alert showing alertMessage and 7 the call
		// confirmation; other ids go to the superclass.
		if(paramInt == 0)
		{
			ProgressDialog progressdialog = new ProgressDialog(this);
			dialog = progressdialog;
			progressdialog.setMessage(getString(R.string.log_progress));
			progressdialog.setIndeterminate(true);
			progressdialog.setCancelable(true);
			progressdialog.setOnCancelListener(new ShopDetailCancelListener(this));
		} else
		if(paramInt == 3)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(alertMessage);
			builder.setPositiveButton(getString(R.string.log_yes), new ShopDetailNoopClickListener(this));
			dialog = builder.create();
		} else
		if(paramInt == 7)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title));
			builder.setMessage(getString(R.string.log_call) + phone + "?");
			builder.setNeutralButton(getString(R.string.log_yes), new ShopDetailCallClickListener(this)).setNegativeButton(getString(R.string.log_no), null);
			dialog = builder.show();
		} else
		{
			dialog = super.onCreateDialog(paramInt);
		}
		return dialog;
	}

	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// Back cancels the running detail load before the default key handling runs.
		if(i == KeyEvent.KEYCODE_BACK)
			detailTask.cancel(true);
		return super.onKeyDown(i, keyevent);
	}

	protected void onPause()
	{
		// Leaving the screen stops the audio and deletes the cached file.
		stopPlayback();
		super.onPause();
	}

	protected void onDestroy()
	{
		// The player is released here; playVideo also releases earlier players when the URL
		// changes.
		if(player != null)
			player.release();
		super.onDestroy();
	}

	protected void onResume()
	{
		super.onResume();
		// Each resume empties the comment area, cancels any load still running and starts a fresh
		// ShopDetailLoadTask, so details are fetched again on every return to this screen.
		commentLine.removeAllViews();
		if(detailTask != null)
			detailTask.cancel(true);
		detailTask = new ShopDetailLoadTask(this, (byte)0);
		detailTask.execute(new String[] {
			""
		});
	}

	public void openNet(View view)
	{
		String s = placeInfo.getUrl() == null ? null : placeInfo.getUrl().trim();
		if(s == null || s.trim().equals(""))
		{
			Toast.makeText(context, "\u6B64\u7F51\u5740\u4E3A\u7A7A", 1000).show();
		} else
		{
			String s1 = s;
			if(s.indexOf("http://") == -1 && s.indexOf("https://") == -1)
				s1 = (new StringBuilder("http://")).append(s).toString();
			try
			{
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s1));
				startActivity(intent);
			}
			catch(Exception exception)
			{
				Toast.makeText(context, "\u94FE\u63A5\u51FA\u73B0\u5F02\u5E38,\u8BF7\u7A0D\u540E\u91CD\u8BD5", 1000).show();
				exception.printStackTrace();
			}
		}
	}

	public void playVideo(View view)
	{
		Bundle bundle = new Bundle();
		// Hands the video URL to PlayVideo; audio commentary goes through playVideo(String)
		// instead.
		bundle.putString("videoUrl", placeInfo.getVideoUrl());
		CommonUtils.startActivityWithExtras(context, bundle, com.tordalix.CDTravel.video.PlayVideo.class);
	}

	String resultCode;
	LinearLayout addressRow;
	TextView addressView;
	String alertMessage;
	LinearLayout accountRow;
	TextView accountView;
	/**
	 * True skips the download in loadAudioSource and the rewind in stopPlayback; resetPaused
	 * clears it.
	 */
	boolean paused;
	TextView headerView;
	MediaPlayer player;
	HashMap place;
	LinearLayout phoneRow;
	TextView phoneView;
	TextView hoursView;
	ShopTable info;
	ImageView photoView;
	/**
	 * Replaced on each resume and cancelled by Back and clickMore.
	 */
	ShopDetailLoadTask detailTask;
	LinearLayout netRow;
	TextView netView;
	int page;
	String phone;
	LinearLayout commentLine;
	ItemInfo placeInfo;
	private String currentVideoUrl;
	String cachedFilePath;
	String version;
	private boolean busy;
}
