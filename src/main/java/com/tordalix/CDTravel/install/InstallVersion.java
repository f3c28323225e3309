/*
 * Version-update screen. onCreate starts InstallVersionCheckTask with this activity. download
 * reads the Version and DownloadUrl entries of versionInfo. If CDTravel<Version>.apk already
 * exists and is non-empty in the download directory, download opens it with an ACTION_VIEW intent.
 * Otherwise it starts DownloadService with the url, file name, directory and this class.
 */
package com.tordalix.CDTravel.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;

import java.io.File;
import java.util.HashMap;

/*
 * 升级版本
 */
public class InstallVersion extends M1Activity {

	TextView versionView;
	Context activityContext;
	String resultCode;
	/**
	 * download reads the keys Version and DownloadUrl from this map.
	 */
	HashMap versionInfo = new HashMap();
	/**
	 * 连接次数
	 */
	int retryCount = 0;
	int maxFileSize = 15 * 1024 * 1024; // 15M
	static String apkDir = CommonUtils.getAppDirectory() + "/apk";
	String resultMessage;
	String appVersion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_install_version);
		activityContext = this;
		ActivityStack.getInstance();
		ActivityStack.push(InstallVersion.this);
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		versionView = (TextView) findViewById(R.id.version);
		txtTitle.setText("版本更新");

		InstallVersionCheckTask cheThread = new InstallVersionCheckTask(this);
		cheThread.execute("");
	}

	/*
	 * 立即下载
	 */
	public void download(View view) {
		
		 // The file name is built from the Version entry: a Version of "2.1" gives
		 // "CDTravel2.1.apk". The same name is sent to DownloadService below, so the existence
		 // check and the download agree on the file.
		 String apkFileName = "CDTravel" + (String)versionInfo.get("Version") + ".apk"; 
		 //是否已经下载过
		 File downloadedFile = new File(CommonUtils.getDownloadDirectory() + "/" + apkFileName );
		 // A zero-length file does not count as downloaded, so it is downloaded again.
		 if(downloadedFile.exists() && downloadedFile.length() > 0){
			
			 Toast.makeText(activityContext, "已经下载过", Toast.LENGTH_LONG).show();
			  //打开现有的文件			
			 	Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            //设置intent的Action属性
	            intent.setAction(Intent.ACTION_VIEW);
	            String type = "";
	            //获取文件名 并将其字符串小写
	            String fileName = downloadedFile.getName();
	            //文件名截取后取得的末尾.及后面的字符串也就是类型
	            String end=fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();  
	            //判断类型
	            if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||end.equals("ogg")||end.equals("wav")){  
	                type = "audio";  
	            }else if(end.equals("3gp")||end.equals("mp4")){   
	                type = "video";
	            }else if(end.equals("jpg")||end.equals("gif")||end.equals("png")
	                    ||end.equals("jpeg")||end.equals("bmp")){
	                type = "image";  
	            }else if(end.equals("apk")){   
	                type = "application/vnd.android.package-archive";  
	            }else{  
	                type = "*";  
	            }  
	          //apk类型不加/*
	            if(!end.equals("apk")){
	                type += "/*";
	            }   
			 // A file URI plus the package-archive type lets the system installer handle the
			 // existing APK.
			 Uri uri = Uri.fromFile(downloadedFile);
	            intent.setDataAndType(uri,type);
	            // 跳转
	            activityContext.startActivity(intent);
		 } else{			
			 // Without both a URL and a version there is nothing to fetch, so only a toast is
			 // shown.
			 if (versionInfo.get("DownloadUrl") == null || versionInfo.get("Version") == null) {
				 Toast.makeText(activityContext, "暂无可下载的版本", Toast.LENGTH_LONG).show();
				 return;
			 }
			 // DownloadService receives the source url, the target file name and directory, and
			 // this activity's class in the extras under "class".
			 Intent intent = new Intent(activityContext, DownloadService.class);
			 intent.putExtra("url", (String)versionInfo.get("DownloadUrl"));
			 intent.putExtra("filename", "CDTravel" + (String)versionInfo.get("Version") + ".apk");
			 intent.putExtra("dir", CommonUtils.getDownloadDirectory());
			 Bundle bundle = new Bundle();
			 bundle.putSerializable("class", InstallVersion.class);
			 intent.putExtras(bundle);			 
			 startService(intent);
		 }
	}
}
