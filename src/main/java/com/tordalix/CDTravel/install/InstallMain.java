/*
 * Settings screen. Its click handlers open login or log out, share the app by SMS, ask before
 * clearing the cache, check for a new version, and open the about, help and user-info screens. The
 * login button text is refreshed in onResume, so it is correct after returning from LoginActivity.
 * Dialog ids 0 to 3 are built in onCreateDialog: 0 is the clear-cache confirmation, 1 and 3 are
 * spinners, and 2 is the success notice.
 */
package com.tordalix.CDTravel.install;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.File;

public class InstallMain extends M1Activity {
	String resultCode, appVersion = "", resultMessage;
	TextView loginView,versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStack.getInstance();
		ActivityStack.push(InstallMain.this);
		setContentView(R.layout.fl_install_main);
		TextView txtTitle = (TextView)this.findViewById(R.id.txtTitle);
		
		String str="设置";
		System.out.println(sysApplication.isUpdated());
		loginView = (TextView)findViewById(R.id.txtLogin);
		versionView = (TextView)findViewById(R.id.txt_version);
		// The new-version hint is hidden when the application reports that it is already updated.
		if(sysApplication.isUpdated())
		{
			versionView.setVisibility(View.GONE);
		}
		else
			versionView.setVisibility(View.VISIBLE);
		txtTitle.setText(CommonUtils.toSpannable(str));
		if(str.length()>14){txtTitle.setTextSize(14);}else if(str.length()>13){txtTitle.setTextSize(16);}
		else if(str.length()>10){txtTitle.setTextSize(18);}else if(str.length()>8){txtTitle.setTextSize(20);}
		else if(str.length()>6){txtTitle.setTextSize(22);}
	}

	/*
	 * 进入登录页面，已登录时注销
	 */

	public void login(View view) {
		// When logged out, this opens LoginActivity with the extra value "4" and request code 0.
		// When logged in, the same button logs out by clearing the session and the flag.
		if (!sysApplication.isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("value", "4");
			startActivityForResult(intent, 0);
		} else{
			sysApplication.setUserSession(null);
			sysApplication.setLoggedIn(false);
			loginView.setText("登　　录");
		}
	}

	@Override
	protected void onResume() {
		if (sysApplication.isLoggedIn()) {
			loginView.setText("注　　销");
		} else{
			loginView.setText("登　　录");
		}
		super.onResume();
	}

	/*
	 * 推荐给同事设置界面
	 */
	public void toCallFriend(View view) {
		// getLine1Number can be null or empty, so the invitation text then omits the phone number.
		String phone = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		String content = "您的好友" + (phone == null ? "" : phone) +  "邀请您加入使用成都旅游一点通，请到google play/App Store/Windows Market搜寻”成都旅游一点通”下载安装, 或可以到成都旅游官网或直接打开连接http://m.travel-portal.example/Download/CDTravel.apk 下载";
		// The smsto: URI has no recipient, so the SMS app opens with only the body filled in and
		// the user picks the contact.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	/*
	 * 清除缓存
	 */
	public void toClearBackup(View view) {
		// Shows dialog 0. The actual clearing starts only when its confirm button fires
		// InstallConfirmListener.
		showDialog(0);
	}

	/**
	 * 删除文件夹下的所有文件
	 * 
	 * @param pathString
	 *            文件夹路径
	 */
	public void deleteFiles(String pathString) {
		// Recurses into subdirectories and deletes only files, so the folder tree itself remains.
		// A path that does not exist is ignored.
		File file = new File(pathString);
		if (file.exists()) {
			File[] f = file.listFiles();
			for (int i = 0; i < f.length; i++) {
				if (f[i].isDirectory()) {
					deleteFiles(f[i].getAbsolutePath());
				} else {
					f[i].delete();
				}
			}
		} else {
			return;
		}
	}

	/*
	 * 检查版本号
	 */
	public void toVersion(View view) {
		// The version check runs in CheckVersionTask off the UI thread. The argument "" is passed
		// to execute only because execute needs one.
		CheckVersionTask cheThread = new CheckVersionTask(this );
		cheThread.execute("");
	}

	public void toSoftFeedback(View view) {
	};

	/*
	 * 进入关于我们页面
	 */
	public void toAbout(View view) { 
		CommonUtils.startActivityWithExtras(context, null, About.class);
	}

	/*
	 * 进入帮助页面
	 */
	public void toHelp(View view) {
		CommonUtils.startActivityWithExtras(context, null, Clause.class);

	}

	/*
	 * 进入个人资料页面
	 */
	public void toUserInfo(View view) {
		CommonUtils.startActivityWithExtras(context, null, UserInfo.class);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// The AlertDialog cases call builder.show(), so they are already visible when returned.
		// The ProgressDialog cases are only created here and are displayed by showDialog.
		switch (id) {
		case 0:

			AlertDialog.Builder builder = new AlertDialog.Builder(this); // 创建一个Builder对象
			builder.setMessage(getString(R.string.log_clearbackup));
			// Confirming runs InstallConfirmListener. A null listener on the negative button just
			// dismisses the dialog.
			builder.setNeutralButton(getString(R.string.log_yes),
					new InstallConfirmListener(this)).setNegativeButton(
					getString(R.string.log_no), null);
			dialog = builder.show();
			break;
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog; 
			progressDialog.setMessage(getString(R.string.log_remove));  
			progressDialog.setIndeterminate(true);  
			progressDialog.setCancelable(true);
			break;
		case 2:

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this); // 创建一个Builder对象
			builder1.setMessage(getString(R.string.log_success));
			builder1.setNeutralButton(getString(R.string.log_yes),
					new CancelDialogClickListener(this));
			dialog = builder1.show();

			break;
		case 3:
			ProgressDialog progressDialog1 = new ProgressDialog(this); 
			dialog = progressDialog1; 
			progressDialog1.setMessage(getString(R.string.log_cheNewVersion));  
			progressDialog1.setIndeterminate(true);  
			progressDialog1.setCancelable(true);
			break;
		}

		return dialog;
	}
	

}
