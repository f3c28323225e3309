/*
 * Shows one hotel's details from the HashMap passed as the "map" extra, and sends its buttons to
 * calling, favourites, comments, map, feedback, web page and video screens. onCreate sizes the
 * title, binds the views and collects the HotelRank options. onResume starts a new
 * HotelDetailTask, which is handed this activity, on every return and cancels any earlier one.
 * Dialog ids 0, 3 and 7 hand off to the listener classes: cancelling dialog 0 stops the load and
 * finishes the screen, confirming 3 finishes it, and confirming 7 dials phoneNumber.
 */
package com.tordalix.CDTravel.hotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import db.HotelStore;
import db.FavoriteStore;
import model.FilterOption;
import model.HotelInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 酒店详情页面 */
public class HotelDetail extends M1Activity {
    LinearLayout accountLayout;
    LinearLayout netLayout;
    TextView txtExtra;
    TextView netText;
    TextView phoneText;
    TextView businessHoursText;
    TextView addrText;
    TextView accountText;
    TextView roomText;
    ImageView photoView;
    LinearLayout addrLayout;
    LinearLayout phoneLayout;
    LinearLayout commentLayout;

    /**
     * The keys read here are Id, Name, Latitude, Longitude and Type, and the whole map is passed
     * on to the comment list.
     */
    HashMap hotelInfoMap; // 列表传入的对象
    HotelStore dataLoader;
    /**
     * Starts out non-null, so the click handlers can call its getters before any load has filled
     * it.
     */
    HotelInfo hotelData = new HotelInfo(); // 酒店信息实体
    /**
     * callPhone sets this just before showing dialog 7, and both the dialog message and
     * CallPhoneListener read it.
     */
    String phoneNumber;
    String resultCode = "";
    String dialogMessage = "";
    String version = "0";
    int pageNo = 1;
    List rankList = new ArrayList();
    /**
     * onResume replaces it each time; the back key, clickMore and the progress dialog's cancel all
     * cancel it.
     */
    HotelDetailTask loadTask;

    /** 配套设施 */
    public void btnNear(View v) {
        // The id and coordinates come from the passed map as strings, not from hotelData, so they
        // do not depend on the detail load.
        Bundle b = new Bundle();
        b.putString("placeId", (String) hotelInfoMap.get("Id"));
        b.putString("lat",
                (String) hotelInfoMap.get("Latitude"));
        b.putString("lng",
                (String) hotelInfoMap.get("Longitude"));
        CommonUtils.startActivityWithExtras(context, b, NearPlaceMain.class);
    }

    /** 拨打电话 */
    public void callPhone(View v) {
        // Trimming first means a number made only of spaces counts as empty and gets the toast
        // instead of the dialog.
        phoneNumber = hotelData.getTel() == null ? null : hotelData.getTel().trim();
        if (phoneNumber == null || "".equals(phoneNumber))
            Toast.makeText(context, "号码为空", 1000).show();
        else {
            // Dialog 7 asks for confirmation; CallPhoneListener does the dialing only if the user
            // agrees.
            showDialog(7);
        }
    }

    /** 加入最爱 */
    public void clickFav(View v) {
        FavoriteStore favDb = new FavoriteStore(context);
        // Stores the package name, this class name, a category label, and the hotel's Id and Name,
        // then closes the store right away; the success toast does not look at any outcome of the
        // save.
        favDb.saveFavorite("com.tordalix.CDTravel", "com.tordalix.CDTravel.hotel.HotelDetail", "酒店信息",
                (String) hotelInfoMap.get("Id"), (String) hotelInfoMap.get("Name"));
        favDb.close();
        Toast.makeText(context, "加入最爱成功！", 1000).show();
    }

    /** 查看更多评论 */
    public void clickMore(View v) {
        // Stops the detail load before leaving, and onResume starts a fresh one when the user
        // comes back.
        loadTask.cancel(true);
        Bundle b = new Bundle();
        b.putSerializable("map", hotelInfoMap);
        CommonUtils.startActivityWithExtras(context, b, CommentList.class);
    }

    /** 地图 */
    public void clickNva(View v) {
        String lat = hotelData.getLatitude();
        String lng = hotelData.getLongitude();
        // Both coordinates must be non-blank and parse to a non-zero value; for example lat "30.6"
        // with lng "0" opens nothing and shows no message.
        if (lat != null && !"".equals(lat.trim())
                && Double.parseDouble(lat.trim()) != 0 && lng != null
                && !"".equals(lng.trim())
                && Double.parseDouble(lng.trim()) != 0) {
            Bundle b = new Bundle();
            b.putDouble("lat", Double.parseDouble(lat.trim()));
            b.putDouble("lng", Double.parseDouble(lng.trim()));

            CommonUtils.startActivityWithExtras(context, b, MyLocation.class);
        }
    }

    /** 吐槽 */
    public void feedback(View v) {
        Bundle b = new Bundle();
        b.putString("type", (String) hotelInfoMap.get("Type"));
        // The whole hotelData object travels as a Serializable, along with the Type from the
        // passed map.
        b.putSerializable("object", hotelData);
        CommonUtils.startActivityWithExtras(context, b, ProblemFeedback.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_hotel_detail);

        ActivityStack.getInstance();
        ActivityStack.push(this);

        // Callers must put the hotel as a HashMap under the "map" extra, because everything below
        // and the click handlers read from it.
        hotelInfoMap = (HashMap) getIntent().getExtras().getSerializable("map");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        String title = (String) hotelInfoMap.get("Name");
        txtTitle.setText(CommonUtils.toSpannable(title));
        // Longer names get smaller text: 15 or more characters use 14, exactly 14 use 16, 11 to 13
        // use 18, 9 to 10 use 20, 7 to 8 use 22, and 6 or fewer keep the layout's size; a
        // 12-character name falls to the third branch and gets 18.
        if (title.length() > 14) {
            txtTitle.setTextSize(14);
        } else if (title.length() > 13) {
            txtTitle.setTextSize(16);
        } else if (title.length() > 10) {
            txtTitle.setTextSize(18);
        } else if (title.length() > 8) {
            txtTitle.setTextSize(20);
        } else if (title.length() > 6) {
            txtTitle.setTextSize(22);
        }

        roomText = (TextView) findViewById(R.id.room);
        addrLayout = (LinearLayout) findViewById(R.id.lay_addr);
        phoneLayout = (LinearLayout) findViewById(R.id.lay_phone);
        accountLayout = (LinearLayout) findViewById(R.id.lay_acct);
        netLayout = (LinearLayout) findViewById(R.id.lay_net);

        commentLayout = (LinearLayout) findViewById(R.id.commentline);

        // Set to the current epoch milliseconds as a string, and computed again each time the
        // activity is created.
        version = String.valueOf((new Date()).getTime());

        photoView = (ImageView) findViewById(R.id.img1);
        phoneText = (TextView) findViewById(R.id.txtTel);
        businessHoursText = (TextView) findViewById(R.id.txtBusinessHours);
        addrText = (TextView) findViewById(R.id.txtAddr);
        accountText = (TextView) findViewById(R.id.txtAcct);
        txtExtra = (TextView) findViewById(R.id.Txt1);
        netText = (TextView) findViewById(R.id.txtCNet);

        // Keeps only region options of type HotelRank, in list order; the one named 其他 has its
        // value set to "0" on the list element itself rather than on a new object.
        for (int i = 0; i < sysApplication.getRegions().size(); i++) {
            if (((FilterOption) sysApplication.getRegions().get(i)).getType().trim()
                    .equals("HotelRank")) {
                if (((FilterOption) sysApplication.getRegions().get(i)).getName().trim()
                        .equals("其他"))
                    ((FilterOption) sysApplication.getRegions().get(i)).setValue("0");
                rankList.add((FilterOption) sysApplication.getRegions().get(i));
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.log_progress));
                pDialog.setIndeterminate(true);
                // Cancelable, so pressing back while loading triggers DetailCancelListener, which
                // stops the task and closes the screen.
                pDialog.setCancelable(true);

                // 取消操作
                pDialog.setOnCancelListener(new DetailCancelListener(this));

                return pDialog;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Shows whatever dialogMessage holds when the dialog is built, and confirming
                // closes the activity through DetailFinishListener.
                builder.setTitle(getString(R.string.log_title)).setMessage(dialogMessage);
                builder.setPositiveButton(getString(R.string.log_yes),
                        new DetailFinishListener(this));

                return builder.create();
            // The framework keeps the dialog it first creates for an id, so the number in this
            // message comes from phoneNumber at first creation; the neutral button dials and the
            // negative one only dismisses.
            case 7:
                return (new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
                        .setMessage(getString(R.string.log_call) + phoneNumber + "?")
                        .setNeutralButton(getString(R.string.log_yes), new CallPhoneListener(this))
                        .setNegativeButton(getString(R.string.log_no), null).show());
        }
        return super.onCreateDialog(id);
    }

    /** 事件监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // loadTask is assigned in onResume, which runs before key input arrives, so it is set by
        // the time back is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadTask.cancel(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each load starts with an empty comment area.
        commentLayout.removeAllViews();
        if (loadTask != null) {
            // This is null only on the first resume; after that, the previous load is stopped
            // before a new one replaces it.
            loadTask.cancel(true);
        }
        loadTask = new HotelDetailTask(this, (byte) 0);
        loadTask.execute("");
        super.onResume();
    }

    /** 打开网页 */
    public void openNet(View v) {
        String url = hotelData.getUrl() == null ? null : hotelData.getUrl().trim();
        if (url == null || url.trim().equals("")) {
            Toast.makeText(context, "此网址为空", 1000).show();
        } else {
            if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1)
                url = "http://" + url;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "链接出现异常,请稍后重试", 1000).show();
                e.printStackTrace();
            }
        }
    }

    /** 播放视频 */
    public void playVideo(View v) {
        Bundle b = new Bundle();
        // Passes the stored URL under videoUrl as it is, with no empty check like the one in
        // openNet.
        b.putString("videoUrl", hotelData.getVedioUrl());
        CommonUtils.startActivityWithExtras(context, b, PlayVideo.class);
    }
}
