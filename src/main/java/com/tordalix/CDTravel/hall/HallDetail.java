/*
 * Shows one place's details from a serialized map and lets the user call it, navigate to it, open
 * its web address, play its audio or video, read comments, report a problem or save it as a
 * favourite. onCreate reads the map and binds the views. Each onResume clears the comment area,
 * cancels any earlier DetailLoadTask and runs a fresh one. Audio uses a single MediaPlayer that is
 * replaced when the URL changes. prepareDataSource sets its source, copying a network URL to a
 * temporary file first. stopPlayback deletes that file, onPause stops playback and onDestroy
 * releases the player.
 */
package com.tordalix.CDTravel.hall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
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
import db.HallStore;
import model.PlaceDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

/**
 * 餐饮详细信息
 */
public class HallDetail extends M1Activity {

    /** View组件 */
    TextView                 txtIntro, txtPhone, txtHours, txtAddress, txtPrice, txtAccount, txtNet;
    /**
     * commentLayout is emptied on every onResume before the detail task reloads the screen.
     */
    LinearLayout               commentLayout, layoutMp3, layoutAddr, layoutPhone, layoutAccount, layoutNet;
    ImageView                imgPhoto;

    /** 传入的数据 */
    HashMap                  placeMap;
    /**
     * message is the text of the alert built for dialog id 3.
     */
    String resultCode   = "", message = "";
    /**
     * Reset in onCreate to the creation time in milliseconds.
     */
    String version = "-1";
    PlaceDetail placeInfo   =   new PlaceDetail();

    int                      index     =  1;
    /**
     * Replaced on every onResume. The back key, the "more" option and cancelling dialog 0 all
     * cancel it.
     */
    DetailLoadTask           detailTask;
    HallStore favoriteItem;

    /** 电话 */
    String phoneNumber;
    
    /**
     * The single audio player, created in playVideo(String), paused by stopPlayback and released
     * in onDestroy or when a new URL is played.
     */
    MediaPlayer player;
    /**
     * While true, prepareDataSource ignores network URLs and stopPlayback leaves the player alone.
     * resetDownloading clears it.
     */
    boolean    downloading = false ;
    private boolean prepared = false;
    /**
     * URL of the current player. Playing the same URL again resumes that player instead of
     * building a new one.
     */
    private String lastUrl = "";
    /**
     * Absolute path of the last downloaded temporary audio file. stopPlayback deletes that file.
     */
    String tempPath = "";

    /**
     * 设置播放源，网络地址先下载到临时文件再播放
     */
    void prepareDataSource(String url) throws IOException {

        // A local path or other non-network source is handed to the player directly, with no copy.
        if (!URLUtil.isNetworkUrl(url)) {
            this.player.setDataSource(url);
        } else if (!this.downloading) {
            // A network URL is copied in full to a temporary .mp3 file, and the player is then
            // pointed at that file.
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            // The temporary file is created in this directory on the external storage.
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "cdtrv" + File.separator + "mp3");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createTempFile adds a unique part to the name, so each download gets its own file in
            // the mp3 directory.
            File tempFile = File.createTempFile("cdtrvtmp", ".mp3", dir);
            tempPath = tempFile.getAbsolutePath();
            FileOutputStream outputStream = new FileOutputStream(tempFile);
            // Copy loop: each read fills up to 128 bytes, and a read of 0 or -1 ends the copy.
            byte[] buffer = new byte[128];
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // a copy that breaks off still closes both streams
                outputStream.close();
                inputStream.close();
                throw e;
            }
            outputStream.close();
            // The data source is set only after the output stream is closed, so the player sees
            // the complete file.
            this.player.setDataSource(tempPath);
            try {
                inputStream.close();
            } catch (Exception ex) {
                Log.e("MP3_Player", "error: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Puts the downloading flag back to false, so network URLs can be prepared again and
     * stopPlayback resumes pausing.
     */
    void resetDownloading() {
        this.downloading = false;
    }

    /**
     * on back键单击时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Stops the detail load before the default back handling runs.
                this.detailTask.cancel(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 附近：单击时
     * 
     * @param v
     */
    public void btnNear(View v) {
        Bundle bundle   =   new Bundle();
        // Hands the place id and its coordinates to the nearby screen as strings, taken straight
        // from the incoming map.
        bundle.putString("placeId", (String )placeMap.get("Id"));
        bundle.putString("lat", (String )placeMap.get("Latitude"));
        bundle.putString("lng", (String )placeMap.get("Longitude"));
        CommonUtils.startActivityWithExtras(this.context, bundle, NearPlaceMain.class);
    }

    /**
     * 点击拨打电话			
     * @param v View 对象
     */
    public void callPhone(View v) {

        // The number is trimmed. A null or blank number shows a toast instead of the confirm
        // dialog.
        phoneNumber = placeInfo.getTel() == null ? null : placeInfo.getTel().trim();
        // Dialog 7 asks for confirmation, and its button calls CallPhoneClickListener, which dials
        // phoneNumber.
        if(phoneNumber != null && !"".equals(phoneNumber))     this.showDialog(7);
        else{
                Toast.makeText(this.context, "号码为空", 1000).show();
        		}
    }

    /**
     * button 点击添加为最爱
     * 
     * @param view
     */
    public void clickFav(View view) {

        FavoriteStore favoriteStore = new FavoriteStore(this.context);
        // Saves this activity class with the place id and name, so the favourite entry can reopen
        // this detail screen.
        favoriteStore.saveFavorite("com.tordalix.CDTravel",
                                   "com.tordalix.CDTravel.hall.HallDetail",
                                   "餐饮信息",
                                   (String )placeMap.get("Id"),
                                   (String )placeMap.get("Name"));
        // The store is closed right after the single write.
        favoriteStore.close();
        Toast.makeText(this.context, "加入最爱成功！", 1000).show();
    }

    /**
     * "更多"选项单击时
     * @param v View 对象
     */
    public void clickMore(View v) {

        // The detail load is cancelled before the comment list opens. onResume starts a new one
        // when this screen returns.
        this.detailTask.cancel(true);
        Bundle bundle   =   new Bundle();
        bundle.putSerializable("map", placeMap);
        CommonUtils.startActivityWithExtras(this.context, bundle, CommentList.class);
    }

    /**
     * 地址中的导航选项单击时
     * @param v View 对象
     */
    public void clickNva(View v) {
        
    	String lat = placeInfo.getLatitude();
        String lng = placeInfo.getLongitude();
        // Navigation starts only when both coordinates are non-blank and non-zero. For example,
        // latitude "0" or an empty longitude does nothing.
        if((lat != null && !lat.trim().equals("") && Double.parseDouble(lat.trim()) !=0)
                &&(lng != null && !lng.trim().equals("") && Double.parseDouble(lng.trim()) !=0)){
        	Bundle bundle = new Bundle();
            bundle.putDouble("lat", Double.parseDouble(lat.trim()));
            bundle.putDouble("lng", Double.parseDouble(lng.trim()));
            CommonUtils.startActivityWithExtras(this.context, bundle, MyLocation.class);
            }
    }

    /**
     * 语音点击时
     * @param v View 对象
     */
    public void clickVic(View v) {

        // Any current playback is stopped and its temporary file deleted before the new request is
        // checked.
        this.stopPlayback();
        if(placeInfo == null || placeInfo.getAudioUrl().trim().equals("")) return;
        this.playVideo(placeInfo.getAudioUrl());
    }
    
    /**
     * Plays audio from url, reusing the player when the URL matches lastUrl, otherwise building a
     * new player with listeners and loading it on a separate thread.
     */
    private void playVideo(String url) {
        
    	try {

            if (url.equals(lastUrl) && player != null) {

                // Same URL with a live player: resume it. stopPlayback has already rewound it to
                // the start.
                this.player.start();
            } else {

                lastUrl = url;
                // A new player is made for each new URL and the old one is released.
                if (this.player != null) {
                    // The old player is released before it is replaced, so only one native player
                    // is held at a time.
                    this.player.release();
                }
                this.player = new MediaPlayer();
                // The audio is routed through the ring stream rather than the music stream.
                this.player.setAudioStreamType(AudioManager.STREAM_RING);
                this.player.setOnErrorListener(new MediaErrorListener(this));
                player.setOnBufferingUpdateListener(new MediaBufferingListener(this));
                player.setOnCompletionListener(new MediaCompletionListener(this));
                player.setOnPreparedListener(new MediaPreparedListener(this));
                
                // 起线程来加载      
                PlayAudioTask uploadThread = new PlayAudioTask(this, url);      
                // The loading runs on a plain thread so the UI thread is not blocked while the
                // source is fetched.
                new Thread(uploadThread).start();
            }

        } catch(Exception ex) {
        	
            // On any failure, the player is stopped and released. The field keeps pointing to the
            // released player.
            if(player != null) {
            	
                player.stop();
                player.release();
            }
            ex.printStackTrace();
        }
    }
    
    /**
     * Deletes the downloaded temporary file, then rewinds and pauses the player unless a download
     * is in progress.
     */
    private void stopPlayback() {
    	
    	try { 
    		 
    		try {
    			// The file is deleted first. The player's source was set from this path, so a
    			// later resume of the same URL depends on the player having already buffered it.
    			File tempFile = new File(tempPath);
    			if(tempFile.exists()) tempFile.delete();
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
            if(this.player != null && !downloading) {
            	
                // The player is rewound to 0 before pausing, so the next start on the same URL
                // plays from the beginning.
                this.player.seekTo(0);
                this.player.pause();
            }
         
        } catch (Exception e) { 
        	
            Log.e("MP3_Player", e.toString()); 
            e.printStackTrace();
        }  
    }
    
    /**
     * 反馈选项单击时
     * 
     * @param v View 对象。
     */
    public void feedback(View v) {
    	
    	Bundle bundle	=	new Bundle();
    	// The problem-report screen gets the place's Type from the incoming map and the loaded
    	// PlaceDetail object.
    	bundle.putString("type", (String )this.placeMap.get("Type"));
    	bundle.putSerializable("object", this.placeInfo);
    	CommonUtils.startActivityWithExtras(this.context, bundle, ProblemFeedback.class);
    }

    /**
     * 初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityStack.getInstance();
        ActivityStack.push(this);
        setContentView(R.layout.fl_hall_detail);

        /** 获取传入的数据 */
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must hold a serializable "map" with at least Name. Later handlers also read
        // Id, Latitude, Longitude and Type from it.
        placeMap = (HashMap) bundle.getSerializable("map");
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        String placeName = (String) placeMap.get("Name");
        txtTitle.setText(CommonUtils.toSpannable(placeName));
        // Longer names get a smaller title font. For example, a 12-character name matches the
        // greater-than-10 branch and gets size 18. Exactly 14 characters gives 16, more than 14
        // gives 14, and 6 or fewer keeps the layout's size.
        if(placeName.length() > 14){
        	txtTitle.setTextSize(14);
        }else if(placeName.length() > 13){
        	txtTitle.setTextSize(16);
        }else if(placeName.length() > 10){
        	txtTitle.setTextSize(18);
        }else if(placeName.length() > 8){
        	txtTitle.setTextSize(20);
        }else if(placeName.length() > 6){
        	txtTitle.setTextSize(22);
        }
        
        version = String.valueOf(new Date().getTime());
        imgPhoto = (ImageView) findViewById(R.id.img1);
        txtPhone = (TextView) findViewById(R.id.txtTel);
        txtHours = (TextView) findViewById(R.id.txtBusinessHours);
        txtAddress = (TextView) findViewById(R.id.txtAddr);
        layoutMp3 = (LinearLayout) findViewById(R.id.lay_mp3);
        layoutAddr = (LinearLayout) findViewById(R.id.lay_addr);
        layoutPhone = (LinearLayout) findViewById(R.id.lay_phone);
        layoutAccount = (LinearLayout) findViewById(R.id.lay_acct);
        layoutNet = (LinearLayout) findViewById(R.id.lay_net);
        commentLayout = (LinearLayout) findViewById(R.id.commentline);
        txtIntro = (TextView) findViewById(R.id.Txt1);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtAccount = (TextView) findViewById(R.id.txtAcct);
        txtNet = (TextView) findViewById(R.id.txtCNet);
    }

    /**
     * 对话框！
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;

        switch (id) {

            // Progress dialog that can be cancelled. Cancelling it stops the detail task and
            // closes this screen through HallDetailCancelListener.
            case 0: {  //进度条

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.log_progress));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new HallDetailCancelListener(this));
                dialog = progressDialog;
                break;
            }
            // Generic alert that shows the message field with a single button that only dismisses
            // it.
            case 3: {   //系统提示框

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.log_title)).setMessage(this.message);
                builder.setPositiveButton(getString(R.string.log_yes), new NoOpClickListener(this));
                dialog = builder.create();
                break;
            }
            // Call confirmation whose text is log_call followed by phoneNumber and "?". Android
            // calls onCreateDialog only the first time an id is shown, so the text keeps the
            // number from that first time.
            case 7: {	//拨打电话提示框
            	
            	AlertDialog.Builder builder		=	
            		new AlertDialog.Builder(this).setTitle(getString(R.string.log_title));
                builder.setMessage(
                		new StringBuilder(this.getString(R.string.log_call))
                			.append(this.phoneNumber)
                			.append("?")
                			.toString());      
                builder.setNeutralButton(getString(R.string.log_yes), new CallPhoneClickListener(this)).
                					setNegativeButton(getString(R.string.log_no), null);
                // show() displays the dialog as soon as it is built, and it is also returned for
                // the showDialog(7) call that asked for it.
                dialog	=	 builder.show(); 
            } break;

            default: dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onPause() {

    	// Leaving the screen pauses audio and deletes the temporary file.
    	this.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released here because it holds native resources beyond this activity.
        if(this.player != null) {
            this.player.release();
        }
        super.onDestroy();
    }

    /**
     * 当Activity由隐藏到展示时
     */
    @Override
    protected void onResume() {

        // Comment views are cleared first, so the reload does not add duplicates.
        commentLayout.removeAllViews();

        // Any running load is cancelled, and a new task is built each time because an AsyncTask
        // instance can execute only once.
        if(this.detailTask != null) this.detailTask.cancel(true);
        this.detailTask =   new DetailLoadTask(this);
        this.detailTask.execute("");
        super.onResume();
    }

    /**
     * 在线网址打开
     * @param v View对象
     */
    public void openNet(View v) {

         String url = placeInfo.getUrl() == null ? null : placeInfo.getUrl().trim();
         if(url == null || url.trim().equals("")) {
        	 Toast.makeText(this.context, "此网址为空", 1000).show();
         } else {
        	 	 String urlHeader = "http://";
        	 	 if(url.indexOf(urlHeader) == -1 && url.indexOf("https://") == -1){

        	 		url     =   urlHeader + url;
         	 	 }
        	 	 try {

        		 	// If no app can open the URI, startActivity throws, and the catch shows a
        		 	// toast instead.
        		 	startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        	 	 } catch(Exception ex) {

        	 		Toast.makeText(this.context, "链接出现异常,请稍后重试", 1000).show();
                    ex.printStackTrace();
        	 	 }
        	 }
    }
    
    /**
     * 视频点击时
     * @param view View 对象
     */
    public void playVideo(View view) {
    	
    	Bundle bundle=new Bundle();
    	// Only the video URL is passed. PlayVideo receives it even when it is null.
    	bundle.putString("videoUrl",this.placeInfo.getVideoUrl());
    	CommonUtils.startActivityWithExtras(this.context, bundle, PlayVideo.class);
    	
    }
}
