/*
 * Shows one scenic spot. onCreate reads the intent's "map" extra into info, binds the views and
 * gathers the AreaRank filter options, and onResume starts a fresh ScenicDetailLoadTask each time
 * the screen comes back. Button handlers pass values from info or scenicInfo to other screens or
 * actions: nearby places, navigation, comments, feedback, video, a web page, a phone dialog or a
 * favorite save. The audio guide toggles through clickVic, which builds a new MediaPlayer in
 * playVideo and hands setup to a MediaPlayRunnable thread; prepareSource copies a network mp3 to
 * external storage before it is played. isPlaying tracks the button image, and isPaused records
 * whether pauseMp3 last stopped the player.
 */
package com.tordalix.CDTravel.Scenic;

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
import com.tordalix.CDTravel.video.ScenicPlayVideo;

import db.FavoriteStore;
import model.FilterOption;
import app.model.ScenicItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScenicDetail extends M1Activity
{
  ImageView playVideoButton;
  private TextView nameText;
  LinearLayout addrLayout;
  LinearLayout phoneLayout;
  LinearLayout videoLayout;
  LinearLayout mp3Layout;
  LinearLayout acctLayout;
  LinearLayout netLayout;
  MediaPlayer mediaPlayer;
  String resultCode = "";
  ImageView imageView;
  HashMap info;
  TextView extraText;
  TextView telText;
  TextView hoursText;
  TextView addrText;
  TextView priceText;
  TextView acctText;
  TextView netText;
  LinearLayout commentLayout;
  ScenicDetailLoadTask loadTask;
  String phoneNumber;
  TextView roomText;
  String message = "";
  String version = "0";

  ScenicItem scenicInfo = new ScenicItem();
  int startIndex = 0;
  int pageNumber = 1;
  boolean isPlaying = false;

  List areaRankList = new ArrayList();
  boolean isPaused = false;
  private boolean isLoading = false;

  String lastPath = "";
  String localPath = "";

  // Remote mp3 files are first downloaded to the sd card and played from there.
  static void prepareSource(ScenicDetail detail, String sourceUrl) throws IOException
  {
    // A source that is not a network URL, such as a local file path, goes to the player directly.
    // A network source is downloaded only while isPaused is false; when paused, the method returns
    // without setting any data source.
    if (!URLUtil.isNetworkUrl(sourceUrl)) {
      detail.mediaPlayer.setDataSource(sourceUrl);
    } else if (!detail.isPaused) {
      URLConnection connection = new URL(sourceUrl).openConnection();
      connection.connect();
      InputStream inputStream = connection.getInputStream();
      if (inputStream == null) {
        throw new RuntimeException("stream is null");
      }
      // The folder is cdtrv/<type>/mp3 on external storage, with type taken from scenicInfo.
      File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "cdtrv" + 
        File.separator + detail.scenicInfo.getType() + 
        File.separator + "mp3");
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // The name joins id and version with no separator: id "12" and version "3" give "123.mp3",
      // so a new version gets its own file.
      File file = new File(dir + File.separator + detail.scenicInfo.getId() + 
        detail.scenicInfo.getVersion() + ".mp3");
      if (!file.exists()) {
        file.createNewFile();
      }
      // localPath is set before the copy finishes; a failed copy deletes the partial file, so the
      // next tap downloads the guide again instead of playing it as the cached one.
      detail.localPath = file.getAbsolutePath();
      FileOutputStream stream = new FileOutputStream(file);
      byte[] buffer = new byte[128];
      try {
        while (true) {
          int read = inputStream.read(buffer);
          // read returns -1 at the end of the stream, which ends the copy.
          if (read <= 0) {
            break;
          }
          stream.write(buffer, 0, read);
        }
      } catch (IOException e) {
        // If a read or write fails, both streams are closed, the partial file is removed and the
        // exception goes back to the caller.
        stream.close();
        file.delete();
        inputStream.close();
        throw e;
      }
      stream.close();
      // The player is pointed at the local copy only after the whole stream has been written and
      // the file closed.
      detail.mediaPlayer.setDataSource(detail.localPath);
      try {
        inputStream.close();
      } catch (Exception e) {
        Log.e("MP3_Player", "error: " + e.getMessage(), e);
      }
    }
  }

  // Called by MediaPlayRunnable once the mp3 has started: the guide is no longer paused.
  static void onPlaybackStarted(ScenicDetail detail)
  {
    detail.isPaused = false;
  }

  /**
   * Rewinds to the start before pausing, so a later start() plays the guide from the beginning;
   * any exception is only logged.
   */
  private void pauseMp3()
  {
    try
    {
      if (this.mediaPlayer != null) {
        this.isPaused = true;
        this.mediaPlayer.seekTo(0);
        this.mediaPlayer.pause();
      }
    } catch (Exception e) {
       String s = e.toString();
      Log.e("MP3_Player", s);
      e.printStackTrace();
    }
  }

  /**
   * Reuses the existing player when sourceUrl equals lastPath. Otherwise it looks for a cached
   * copy, builds a fresh MediaPlayer with its listeners, and leaves preparing and starting to a
   * background MediaPlayRunnable.
   */
  private void playVideo(String sourceUrl)
  {
    try
    {
      this.isPaused = false;
      if ((sourceUrl.equals(this.lastPath)) && (this.mediaPlayer != null))
      {
        // clickVic has already called pauseMp3 at this point, so playback resumes from position 0.
        this.mediaPlayer.start();
      } else {
        File file = new File(CommonUtils.getAppDirectory() + 
          File.separator + this.scenicInfo.getType() + 
          File.separator + "mp3");

        if (!file.exists()) {
          file.mkdirs();
        }

        File file2 = null;
        // If the folder still doesn't exist after mkdirs, nothing is played and the SD card toast
        // is shown instead.
        if (file.exists()) {
          file2 = new File(file + File.separator + this.scenicInfo.getId() + 
            this.scenicInfo.getVersion() + ".mp3");
          // A cached file for this id and version takes the place of the remote URL, so playback
          // comes from disk.
          if (file2.exists()) {
            sourceUrl = file2.getAbsolutePath();
          }
          else {
            File[] arrayOfFile = file.listFiles();
            for (int i = 0; i < arrayOfFile.length; i++) {
              if (arrayOfFile[i].getName().indexOf(
                new StringBuilder(File.separator)
                  .append(this.scenicInfo.getId())
                  .toString()) == 0) {
                arrayOfFile[i].delete();
              }
            }

          }

          // lastPath holds the path actually chosen, which is the local file path when a cached
          // copy was found.
          this.lastPath = sourceUrl;
          if (this.mediaPlayer != null)
            this.mediaPlayer.release();
          this.mediaPlayer = new MediaPlayer();

          this.mediaPlayer.setAudioStreamType(2);
          this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this));


          this.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));


          this.mediaPlayer
            .setOnCompletionListener(new CompletionListener(this));


          this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));

          // All listeners are attached before the thread starts, so they are in place for its
          // callbacks.
          MediaPlayRunnable playRunnable = new MediaPlayRunnable(this);
          Thread pThread = new Thread(playRunnable);
          pThread.start();

        }
        else
        {
          Toast.makeText(this.context, "未检测到您设备的SD卡", 1000).show();
        }
      }
    } catch (Exception e) {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
      }
      e.printStackTrace();
    }
  }

  /**
   * Passes the place id and coordinates to NearPlaceMain as the strings stored in info.
   */
  public void btnNear(View m)
  {
    Bundle i1 = new Bundle();
    i1.putString("placeId", (String)this.info.get("Id"));
    i1.putString("lat", (String)this.info.get("Latitude"));
    i1.putString("lng", (String)this.info.get("Longitude"));
    CommonUtils.startActivityWithExtras(this.context, i1, NearPlaceMain.class);
  }

  public void callPhone(View m)
  {
    this.phoneNumber = this.scenicInfo.getPhone() == null ? null : this.scenicInfo.getPhone().trim();
    // Trimming first means a number made only of spaces counts as empty and shows the toast
    // instead of dialog 7. phoneNumber must be set before the dialog is built, because the dialog
    // text and CallPhoneListener both read it.
    if ((this.phoneNumber == null) || ("".equals(this.phoneNumber)))
      Toast.makeText(this.context, "号码为空", 1000).show();
    else
      showDialog(7);
  }

  public void clickFav(View m)
  {
    // The store is closed right after one save. The favorite is keyed by info's Id, labeled with
    // its Name, and filed under this activity's class name.
    FavoriteStore k2 = new FavoriteStore(this.context);
    k2.saveFavorite("com.tordalix.CDTravel", 
      "com.tordalix.CDTravel.Scenic.ScenicDetail", "景区信息", 
      (String)this.info.get("Id"), (String)this.info
      .get("Name"));
    k2.close();
    Toast.makeText(this.context, "加入最爱成功！", 1000).show();
  }

  public void clickMore(View m)
  {
    Bundle j2 = new Bundle();
    j2.putSerializable("map", this.info);
    // Cancels the running load before CommentList opens; onResume starts a new one when the user
    // returns.
    this.loadTask.cancel(true);
    CommonUtils.startActivityWithExtras(this.context, j2, CommentList.class);
  }

  public void clickNva(View m)
  {
    String s1 = this.scenicInfo.getLatitude();
    String s2 = this.scenicInfo.getLongitude();

    // Navigation starts only if latitude and longitude are both non-blank and nonzero; for
    // example, "0" for either does nothing. Non-numeric text makes parseDouble throw
    // NumberFormatException.
    if ((s1 != null) && (!(s1.trim().equals(""))) && 
      (Double.parseDouble(s1.trim()) != 0.0D)) {
      if ((s2 != null) && 
        (!(s2.trim().equals("")))) {
        if (Double.parseDouble(s2.trim()) != 0.0D) {
          Bundle i2 = new Bundle();
          i2.putDouble("lat", Double.parseDouble(s1.trim()));
          i2.putDouble("lng", Double.parseDouble(s2.trim()));
          CommonUtils.startActivityWithExtras(this.context, i2, 
            MyLocation.class);

          return;
        }
      }
    }

  }

  public void clickVic(View m)
  {
    // pauseMp3 runs on every tap, whether starting or stopping, so stopping leaves the player
    // paused at position 0.
    pauseMp3();
    if (this.scenicInfo == null) {
      return;
    }
    // An audio URL that is empty after trimming leaves the button and isPlaying unchanged.
    if (this.scenicInfo.getAudioUrl().trim().equals("")) {
      return;
    }

    // When starting, playVideo runs and the button switches to the playing image;
    // CompletionListener resets both when the track ends.
    if (!(this.isPlaying)) {
      playVideo(this.scenicInfo.getAudioUrl());
      this.playVideoButton.setBackgroundResource(R.drawable.img_mp3_1);
      this.isPlaying = true;
    } else {
      this.playVideoButton.setBackgroundResource(R.drawable.img_mp3);
      this.isPlaying = false;
    }
  }

  public void feedback(View m)
  {
    // ProblemFeedback receives the place type from info and the whole scenicInfo object.
    Bundle j2 = new Bundle();
    j2.putString("type", (String)this.info.get("Type"));
    j2.putSerializable("object", this.scenicInfo);
    CommonUtils.startActivityWithExtras(this.context, j2, 
      ProblemFeedback.class);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ActivityStack.getInstance();
    ActivityStack.push(this);

    setContentView(R.layout.fl_scenic_detail);

    // The caller must supply a serializable HashMap under "map" that holds at least Name; without
    // it this line or the title length check throws.
    this.info = ((HashMap)getIntent().getExtras().getSerializable("map"));
    TextView titleText = (TextView)findViewById(R.id.txtTitle);
    String title = (String)this.info.get("Name");
    titleText.setText(title);

    // Longer titles get smaller text. A 12-character title is over 10 but not over 13, so it gets
    // 18sp; titles of 6 characters or fewer keep the layout's size.
    if (title.length() > 14)
      titleText.setTextSize(14.0F);
    else if (title.length() > 13)
      titleText.setTextSize(16.0F);
    else if (title.length() > 10)
      titleText.setTextSize(18.0F);
    else if (title.length() > 8)
      titleText.setTextSize(20.0F);
    else if (title.length() > 6) {
      titleText.setTextSize(22.0F);
    }
    this.nameText = ((TextView)findViewById(R.id.txtName));
    this.nameText.setText(title);

    this.roomText = ((TextView)findViewById(R.id.room));
    this.addrLayout = ((LinearLayout)findViewById(R.id.lay_addr));
    this.phoneLayout = ((LinearLayout)findViewById(R.id.lay_phone));
    this.videoLayout = ((LinearLayout)findViewById(R.id.lay_video));
    this.mp3Layout = ((LinearLayout)findViewById(R.id.lay_mp3));
    this.acctLayout = ((LinearLayout)findViewById(R.id.lay_acct));
    this.netLayout = ((LinearLayout)findViewById(R.id.lay_net));
    this.commentLayout = ((LinearLayout)findViewById(R.id.commentline));
    // The version is milliseconds since the epoch, as text.
    this.version = String.valueOf(new Date().getTime());

    this.playVideoButton = ((ImageView)findViewById(R.id.img_playvideo));
    this.imageView = ((ImageView)findViewById(R.id.img1));
    this.telText = ((TextView)findViewById(R.id.txtTel));
    this.hoursText = ((TextView)findViewById(R.id.txtBusinessHours));
    this.addrText = ((TextView)findViewById(R.id.txtAddr));
    this.extraText = ((TextView)findViewById(R.id.Txt1));
    this.priceText = ((TextView)findViewById(R.id.txtPrice));
    this.acctText = ((TextView)findViewById(R.id.txtAcct));
    this.netText = ((TextView)findViewById(R.id.txtCNet));

    // Copies each AreaRank option from the app's region list into areaRankList. The option named
    // "其他" has its value set to "0" on that object itself.
    for (int i = 0; i < sysApplication.getRegions().size(); i++) {
      if (((FilterOption)sysApplication.getRegions().get(i)).getType().trim().equals("AreaRank"))
      {
        if (((FilterOption)sysApplication.getRegions().get(i)).getName().trim().equals(
          "其他"))
        {
          ((FilterOption)sysApplication.getRegions().get(i)).setValue("0");
        }
        this.areaRankList.add((FilterOption)sysApplication.getRegions().get(i));
      }
    }
  }

  protected Dialog onCreateDialog(int id)
  {
    // Dialog 0 is the cancelable loading spinner; cancelling it through DetailCancelListener stops
    // the load and closes the screen.
    if (id == 0)
    {
      ProgressDialog ProgressDialog = new ProgressDialog(this);

      ProgressDialog.setMessage(getString(R.string.log_progress));
      ProgressDialog.setIndeterminate(true);
      ProgressDialog.setCancelable(true);
      ProgressDialog.setOnCancelListener(new DetailCancelListener(this));

      return ProgressDialog;
    }

    // Dialog 3 shows message as it was when the dialog was first created, because showDialog
    // reuses a created dialog for the same id.
    if (id == 3)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.log_title)).setMessage(this.message);
      builder.setPositiveButton(
        getString(R.string.log_yes), new EmptyClickListener(this));
      return builder.create();
    }

    // Dialog 7 asks to call phoneNumber, so callPhone must set it first; the no button has no
    // listener and only dismisses the dialog.
    if (id == 7) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.log_title));
      builder.setMessage(
        new StringBuilder(String.valueOf(getString(R.string.log_call)))
          .append(this.phoneNumber).append("?").toString());
      builder.setNeutralButton(getString(R.string.log_yes), 
        new CallPhoneListener(this))
        .setNegativeButton(getString(R.string.log_no), null);
      return builder.show();
    }
    return super.onCreateDialog(id);
  }

  protected void onDestroy()
  {
    // Releases the player so its native resources don't outlive the activity.
    if (this.mediaPlayer != null)
      this.mediaPlayer.release();
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent m)
  {
    // loadTask is set in onResume, so it exists by the time the user
    // can press a key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.loadTask.cancel(true);
    }

    return super.onKeyDown(keyCode, m);
  }

  protected void onPause()
  {
    // Leaving the screen rewinds and pauses the guide; isPlaying and the button image are left as
    // they were.
    pauseMp3();
    super.onPause();
  }

  protected void onResume()
  {
    // Any earlier load is cancelled and the comment views are cleared, so reloaded comments aren't
    // appended after the old ones.
    if (this.loadTask != null)
      this.loadTask.cancel(true);
    this.commentLayout.removeAllViews();
    this.loadTask = new ScenicDetailLoadTask(this, (byte) 0);
    this.loadTask.execute(new String[] { "" });
    super.onResume();
  }

  public void openNet(View m)
  {
    String url = this.scenicInfo.getUrl() == null ? null : this.scenicInfo.getUrl().trim();
    if ((url == null) || (url.trim().equals(""))) {
      Toast.makeText(this.context, "此网址为空", 1000).show();
      return;
    }

    if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
      url = "http://" + url;
    }
    try {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

      startActivity(intent);
    }
    catch (Exception e) {
      Toast.makeText(this.context, "链接出现异常,请稍后重试", 1000).show();
    }

  }

  public void playVideo(View m)
  {
    // Opens ScenicPlayVideo with the place id and name from info. This overload is separate from
    // the private playVideo(String), which plays the mp3 guide.
    Bundle i2 = new Bundle();
    i2.putString("scenicId", (String)this.info.get("Id"));
    i2.putString("name", (String)this.info.get("Name"));
    CommonUtils.startActivityWithExtras(this.context, i2, ScenicPlayVideo.class);
  }
}
