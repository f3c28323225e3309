/*
 * Shows the details of one place taken from the map intent extra. onCreate normalises Id and Type,
 * picks a header background by type and sizes the title by name length, and each onResume cancels
 * any running PlaceDetailTask and starts a new one. The button handlers hand Id, coordinates, the
 * map or itemInfo to other screens through CommonUtils.startActivityWithExtras, or open the dialer
 * and browser. Audio goes through playVideo(String), which builds a MediaPlayer and prepares it on
 * a separate thread. setMediaSource downloads a network source to a file under cdtrv/<Type>/mp3
 * and records it in localFilePath, and stopPlayback deletes that file and rewinds the player;
 * onPause stops playback and onDestroy releases the player.
 */
package com.tordalix.CDTravel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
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
import db.FavoriteStore;
import com.tordalix.CDTravel.mapabc.MyLocation;
import model.ItemInfo;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.video.PlayVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

public class ActivityDetail1 extends M1Activity {

	ImageView imageView;

	TextView addrText, hoursText, telText, acctText, netText, txtExtra;
	LinearLayout addrLayout, phoneLayout, acctLayout, netLayout, commentLayout;
	/**
	 * Raw map from the map extra. onCreate may rewrite its Id and Type entries, and the handlers
	 * read Id, Type, Name, Latitude and Longitude from it as strings.
	 */
	HashMap itemData;
	/**
	 * phoneNumber is read by dialog 7 when that dialog is built; dialogMessage is the text of
	 * dialog 3.
	 */
	String phoneNumber, dialogMessage = "", version = "0";

	PlaceDetailTask detailTask;
	Button favButton;
	MediaPlayer mediaPlayer;// 用于播放音乐文件
	String resultCode = "";
	/**
	 * Created empty here; the handlers read its tel, url, coordinates and media URLs.
	 */
	ItemInfo itemInfo = new ItemInfo();
	int currentPage = 1;
	private boolean isLoading = false;
	/**
	 * Source of the current player; playVideo(String) compares the requested URL against it to
	 * resume instead of rebuilding.
	 */
	private String currentVideoUrl = "";

	private LinearLayout imageLayout;
	boolean mediaStopped = false;// 控制是否执行停止MediaPlayer操作

	// 本地路径直接播放，网络地址先下载到本地再播放
	static void setMediaSource(ActivityDetail1 paramActivityDetail, String paramString)
			throws IOException {
		// A local path or other non-network value goes straight to the player. A network URL is
		// downloaded only while mediaStopped is false; otherwise no source is set.
		if (!URLUtil.isNetworkUrl(paramString)) {
			paramActivityDetail.mediaPlayer.setDataSource(paramString);
		} else if (!paramActivityDetail.mediaStopped) {
			URLConnection localURLConnection = new URL(paramString).openConnection();
			localURLConnection.connect();
			InputStream localInputStream = localURLConnection.getInputStream();
			if (localInputStream == null) {
				throw new RuntimeException("stream is null");
			}
			// The file name joins the item id and name with an mp3 extension, placed under
			// cdtrv/<Type>/mp3 on external storage.
			File baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "cdtrv");
			File localDir = new File(baseDir + File.separator
					+ (String) paramActivityDetail.itemData.get("Type")
					+ File.separator + "mp3");
			File localFile = new File(localDir + File.separator
					+ paramActivityDetail.itemInfo.getId()
					+ paramActivityDetail.itemInfo.getName() + ".mp3");
			// Both checks compare canonical paths. A Type, id or name containing .. or separators
			// that would lead outside the cdtrv tree or the mp3 folder is rejected before anything
			// is created or written.
			if (!isInsideDir(baseDir, localDir) || !isInsideDir(localDir, localFile)) {
				throw new IOException("invalid media file path");
			}
			if (!localDir.exists()) {
				localDir.mkdirs();
			}
			// Recorded before writing, so stopPlayback can delete the file even when the copy
			// stops partway.
			paramActivityDetail.localFilePath = localFile.getAbsolutePath();
			FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
			byte[] arrayOfByte = new byte[128];
			// Copies in 128-byte chunks until read returns zero or end of stream.
			while (true) {
				int i = localInputStream.read(arrayOfByte);
				if (i <= 0) {
					break;
				}
				localFileOutputStream.write(arrayOfByte, 0, i);
			}
			localFileOutputStream.close();
			// The player is pointed at the finished local copy, not at the URL.
			paramActivityDetail.mediaPlayer.setDataSource(paramActivityDetail.localFilePath);
			try {
				localInputStream.close();
			} catch (Exception localException) {
				Log.e("MP3_Player", "error: " + localException.getMessage(), localException);
			}
		}
	}

	/**
	 * True only when file lies strictly below dir. The separator is appended so that /x/cdtrv2/a
	 * is not taken as inside /x/cdtrv, and dir does not count as inside itself.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(dirPath + File.separator);
	}

	/**
	 * Deletes the downloaded copy first, then rewinds to the start and pauses. The second step is
	 * skipped when there is no player or mediaStopped is set. Each step has its own try, so an
	 * error in one is logged and does not stop the other.
	 */
	private void stopPlayback() {

		try {

			File localFile = new File(
					localFilePath);
			if (localFile.exists())
				localFile.delete();
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		try {
			if ((mediaPlayer == null) || (mediaStopped))
				return;
			mediaPlayer.seekTo(0);
			mediaPlayer.pause();
		} catch (Exception localException2) {
			Log.e("MP3_Player", localException2.toString());
			localException2.printStackTrace();
		}
	}

	String localFilePath = "";

	/**
	 * Clears mediaStopped, so later setMediaSource calls download network sources again and
	 * stopPlayback acts on the player.
	 */
	static void resetMediaStopped(ActivityDetail1 paramActivityDetail) {
		paramActivityDetail.mediaStopped = false;
	}

	/**
	 * The same URL with a live player just resumes playback. Otherwise a new player is built and
	 * prepared off the UI thread, and the old player is released before it is replaced.
	 */
	private void playVideo(String paramString) {
		try {

			if ((paramString.equals(this.currentVideoUrl))
					&& (this.mediaPlayer != null)) {
				this.mediaPlayer.start();
			} else {
				this.currentVideoUrl = paramString;
				if (this.mediaPlayer != null) {
					// The previous player is released before the field is reassigned, so its
					// resources are not held by an unreachable object.
					this.mediaPlayer.release();
				}
				this.mediaPlayer = new MediaPlayer();
				this.mediaPlayer.setAudioStreamType(2);
				this.mediaPlayer
						.setOnErrorListener(new DetailMediaErrorListener(this));
				this.mediaPlayer
						.setOnBufferingUpdateListener(new DetailBufferingListener(
								this));
				this.mediaPlayer
						.setOnCompletionListener(new DetailCompletionListener(
								this));
				this.mediaPlayer
						.setOnPreparedListener(new DetailPreparedListener(this));
				MediaPrepareRunnable localMediaPrepareRunnable = new MediaPrepareRunnable(
						this, paramString);
				new Thread(localMediaPrepareRunnable).start();
			}
		} catch (Exception localException) {
			// On failure the partly set up player is stopped and released.
			if (this.mediaPlayer != null) {
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
			}
			localException.printStackTrace();
		}
		return;
	}

	/**
	 * Sends the place Id and the raw Latitude and Longitude strings to NearPlaceMain.
	 */
	public void btnNear(View paramView) {
		Bundle localBundle = new Bundle();
		localBundle.putString("placeId", (String) this.itemData.get("Id"));
		localBundle.putString("lat", (String) this.itemData.get("Latitude"));
		localBundle.putString("lng", (String) this.itemData.get("Longitude"));
		CommonUtils.startActivityWithExtras(context, localBundle,
				NearPlaceMain.class);// 查找周边

	}

	public void callPhone(View paramView) {
		// A null or blank tel shows a toast. Otherwise dialog 7 asks for confirmation, reading the
		// phoneNumber set here.
		this.phoneNumber = this.itemInfo.getTel() == null ? null : this.itemInfo.getTel().trim();
		if ((this.phoneNumber != null) && (!"".equals(this.phoneNumber)))
			showDialog(7);
		else
			Toast.makeText(this.context, "号码为空", 1000).show();
	}

	public void clickFav(View paramView) {
		// Saves the place under the key Id_Type, for example 12_5. onCreate splits this key back
		// into Id and Type when a map arrives without a Type.
		FavoriteStore localFavoriteStore = new FavoriteStore(this.context);
		String str1 = (String) this.itemData.get("Id");
		String str2 = (String) this.itemData.get("Type");
		localFavoriteStore.saveFavorite("com.tordalix.CDTravel",
				"com.tordalix.CDTravel.activity.ActivityDetail1", "休闲活动",
				str1 + "_" + str2, (String) this.itemData.get("Name"));
		localFavoriteStore.close();

		Toast.makeText(this.context, "加入最爱成功！", 1000).show();
	}

	public void clickMore(View paramView) {
		// Stops the running detail task before leaving for the comment list, which receives the
		// whole map; onResume has set detailTask before any click arrives.
		this.detailTask.cancel(true);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("map", this.itemData);
		CommonUtils.startActivityWithExtras(context, localBundle,
				CommentList.class);
	}

	public void clickNva(View paramView) {
		String lat = this.itemInfo.getLatitude();
		String lng = this.itemInfo.getLongitude();
		// Missing, blank or zero coordinates end silently without opening the map. The values must
		// be numeric text, because parseDouble is called on them.
		if ((lat == null) || (lat.trim().equals("")) || (Double.parseDouble(lat.trim()) == 0.0D)
				|| (lng == null) || (lng.trim().equals(""))
				|| (Double.parseDouble(lng.trim()) == 0.0D))
			return;
		Bundle localBundle = new Bundle();
		localBundle.putDouble("lat", Double.parseDouble(lat.trim()));
		localBundle.putDouble("lng", Double.parseDouble(lng.trim()));
		CommonUtils.startActivityWithExtras(context, localBundle,
				MyLocation.class);// 地图

	}

	public void clickVic(View paramView) {
		// Stops and deletes any earlier download before playing the item's audio URL through
		// playVideo(String). getAudioUrl must not return null here.
		stopPlayback();
		if ((this.itemInfo != null)
				&& (!this.itemInfo.getAudioUrl().trim().equals(""))) {
			Object localObject = this.itemInfo.getAudioUrl();
			playVideo((String) localObject);

		}
	}

	public void feedback(View paramView) {
		Bundle localBundle = new Bundle();
		localBundle.putString("type", (String) this.itemData.get("Type"));
		// Passes the Type and the whole itemInfo object to the feedback screen.
		localBundle.putSerializable("object", this.itemInfo);

		CommonUtils.startActivityWithExtras(context, localBundle,
				ProblemFeedback.class);// 问题反馈
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		Bundle localBundle;
		Resources localResources;
		TextView localTextView;
		String str2;
		super.onCreate(paramBundle);
		ActivityStack.getInstance();
		// Registers this screen on the shared ActivityStack.
		ActivityStack.push(this);
		setContentView(R.layout.fl_activity_detail);// 详细信息界面
		localBundle = getIntent().getExtras();
		// The map extra is required; a missing bundle or key fails here.
		this.itemData = ((HashMap) localBundle.getSerializable("map"));

		this.favButton = ((Button) findViewById(R.id.btn_fav));
		this.imageLayout = ((LinearLayout) findViewById(R.id.img_lay));
		String str1 = (String) this.itemData.get("Type");

		// A blank Type means Id carries Id_Type, as written by clickFav: 12_5 becomes Id 12 and
		// Type 5, and the favourite button is hidden. Id must then contain an underscore.
		if ((str1 == null) || (str1.trim().equals(""))) {
			str1 = ((String) this.itemData.get("Id")).split("_")[1];
			this.itemData.put("Id", ((String) this.itemData.get("Id")).split("_")[0]);
			this.itemData.put("Type", str1);
			this.favButton.setVisibility(View.GONE);
		} else {
			this.favButton.setVisibility(View.VISIBLE);
		}
		localResources = getResources();
		Drawable bgDrawable = null;
		// Only types 5, 7, 10, 11 and 6 get a header image; any other type sets a null background.
		if (str1.equals("5"))// 娱乐
			bgDrawable = localResources.getDrawable(R.drawable.ktv_img_bg);
		else if (str1.equals("7"))// 农家乐
			bgDrawable = localResources.getDrawable(R.drawable.nongjia_img_bg);
		else if (str1.equals("10"))// 电影院
			bgDrawable = localResources.getDrawable(R.drawable.diany_img_bg);
		else if (str1.equals("11"))// 公园
			bgDrawable = localResources.getDrawable(R.drawable.park_img_bg);
		else if (str1.equals("6"))// 博物馆
			bgDrawable = localResources.getDrawable(R.drawable.bowu_img_bg);
		this.imageLayout.setBackgroundDrawable(bgDrawable);
		localTextView = (TextView) findViewById(R.id.txtTitle);
		str2 = (String) this.itemData.get("Name");
		localTextView.setText(CommonUtils.toSpannable(str2));
		// Shrinks the title as the name grows. Fifteen or more characters give size 14, fourteen
		// give 16, 11 to 13 give 18, 9 to 10 give 20, 7 to 8 give 22, and 6 or fewer keep the
		// layout's size.
		if (str2.length() > 14) {
			localTextView.setTextSize(14.0F);
		} else if (str2.length() > 13) {
			localTextView.setTextSize(16.0F);
		} else if (str2.length() > 10) {
			localTextView.setTextSize(18.0F);
		} else if (str2.length() > 8) {
			localTextView.setTextSize(20.0F);
		} else if (str2.length() > 6) {
			localTextView.setTextSize(22.0F);
		}

		this.addrLayout = ((LinearLayout) findViewById(R.id.lay_addr));// 地址View
		this.phoneLayout = ((LinearLayout) findViewById(R.id.lay_phone));// 电话View
		this.acctLayout = ((LinearLayout) findViewById(R.id.lay_acct));// acctView
		this.netLayout = ((LinearLayout) findViewById(R.id.lay_net));// 网址View
		this.commentLayout = ((LinearLayout) findViewById(R.id.commentline));// 评论模块View
		// Creation time in milliseconds, kept as text.
		this.version = String.valueOf(new Date().getTime());
		this.imageView = ((ImageView) findViewById(R.id.img1));
		this.telText = ((TextView) findViewById(R.id.txtTel));// 电话Text
		this.hoursText = ((TextView) findViewById(R.id.txtBusinessHours));// BusinessHoursText
		this.addrText = ((TextView) findViewById(R.id.txtAddr));// 地址Text
		this.txtExtra = ((TextView) findViewById(R.id.Txt1));
		this.acctText = ((TextView) findViewById(R.id.txtAcct));// acctText
		this.netText = ((TextView) findViewById(R.id.txtCNet));// 网址Text
	}

	@Override
	protected Dialog onCreateDialog(int paramInt) {
		Object localObject;
		ProgressDialog localProgressDialog;
		switch (paramInt) {
		default:
			localObject = super.onCreateDialog(paramInt);
			break;
		case 0:
			localProgressDialog = new ProgressDialog(this);
			localProgressDialog.setMessage(getString(R.string.log_progress));
			localProgressDialog.setIndeterminate(true);
			localProgressDialog.setCancelable(true);
			localProgressDialog.setOnCancelListener(new DetailCancelListener(this));
			localObject = localProgressDialog;
			break;
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new DetailNoOpClickListener(this));
			localObject = builder.create();
			break;
		case 7:
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.log_title));
			String str = getString(R.string.log_call);
			localBuilder.setMessage(str + this.phoneNumber + "?");
			localBuilder.setNeutralButton(getString(R.string.log_yes),
					new DetailCallClickListener(this)).setNegativeButton(
					getString(R.string.log_no), null);
			// Unlike the other cases, this one shows the dialog as soon as it is built. The
			// message text is fixed from phoneNumber at that moment.
			localObject = localBuilder.show();
			break;
		}
		return (Dialog) localObject;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			// Back cancels the detail task before the normal back handling; onResume has set
			// detailTask before any key can arrive.
			this.detailTask.cancel(true);
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	protected void onPause() {
		// Leaving the screen deletes the downloaded audio and pauses the player at the start.
		stopPlayback();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and clears the field, so a released player is not reused.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Cancels the previous task so only one runs, and clears comment views added earlier so
		// they are not duplicated. A fresh task then starts on every resume, so the details reload
		// whenever the screen returns to the front.
		if (this.detailTask != null)
			this.detailTask.cancel(true);
		this.commentLayout.removeAllViews();// 移除之前添加的视图
		this.detailTask = new PlaceDetailTask(this, (byte) 0);
		this.detailTask.execute(new String[] { "" });
		super.onResume();
	}

	public void openNet(View paramView) {
		String str = this.itemInfo.getUrl() == null ? null : this.itemInfo.getUrl().trim();
		if ((str == null) || (str.trim().equals(""))) {
			Toast.makeText(this.context, "此网址为空", 1000).show();
			return;
		}
		if (str.indexOf("http://") == -1 && str.indexOf("https://") == -1)
			str = "http://" + str;
		try {
			Intent localIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(str));
			startActivity(localIntent);
		} catch (Exception localException) {
			// Any failure to start the browser, such as no app handling the intent, shows a retry
			// toast.
			Toast.makeText(this.context, "链接出现异常,请稍后重试", 1000).show();
		}
	}

	/**
	 * Opens the PlayVideo screen with the item's video URL. playVideo(String), by contrast, plays
	 * the audio URL in place.
	 */
	public void playVideo(View paramView) {
		Bundle localBundle = new Bundle();
		localBundle.putString("videoUrl", this.itemInfo.getVideoUrl());
		CommonUtils.startActivityWithExtras(context, localBundle,
				PlayVideo.class);// 视频
	}
}
