package com.tordalix.CDTravel.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tordalix.CDTravel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (extras "url", "filename", "dir") in the background and reports progress in
 * notification 0; tapping the notification opens the screen passed as "class".
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		final File file = new File(intent.getStringExtra("dir"), intent.getStringExtra("filename"));
		final Class target = (Class) intent.getSerializableExtra("class");
		new Thread() {
			public void run() {
				download(url, file, target);
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	void download(String url, File file, Class target) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int done = 0;
			int shown = -1;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				int percent = total > 0 ? done * 100 / total : 0;
				if (percent / 10 != shown) {
					shown = percent / 10;
					notify("正在下载 " + file.getName() + " " + percent + "%", target);
				}
			}
			out.close();
			in.close();
			part.renameTo(file);
			notify(file.getName() + " 下载完成", target);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			notify(file.getName() + " 下载失败", target);
		}
	}

	void notify(String text, Class target) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, target), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "download")
				.setSmallIcon(R.drawable.point).setContentTitle(text).setContentIntent(open).build();
		manager.notify(0, notification);
	}
}
