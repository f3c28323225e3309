/*
 * Loads the camera list for video.scenicId from the GetSpotVedio service off the UI thread. Back
 * on the UI thread it parses the XML into video.items, serverAddr and videoId, logs in to the
 * stream server, and then either fills the list and loads the first camera or shows a toast and
 * finishes the top activity.
 */
package com.tordalix.CDTravel.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

import net2.TravelSoapClient;

final class LoadSpotVideoTask extends AsyncTask {

	private LoadSpotVideoTask(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
	}

	protected final Object doInBackground(Object aobj[]) {
		HashMap hashmap = new HashMap();
		hashmap.put("SareaId", video.scenicId);
	
		String s = "";
		try {
			// On failure, succeeded is set false and the empty string still goes on to
			// onPostExecute.
			s = TravelSoapClient.callService(video.context, "GetSpotVedio", hashmap);
			System.out.println(s);
			CommonUtils.doNothing();
		} catch (Exception exception) {
			video.succeeded = false;
			exception.printStackTrace();
		}
		return s;
	}

	protected final void onPostExecute(Object obj) {
		String s1 = (String) obj;

		ScenicPlayVideo.dismissStartDialog(video);
		try {
			Element element = CommonUtils.parseXmlRoot(s1);

			if (element != null) {
				video.resultCode = element.elementText("Code");

				video.resultMessage = element.elementText("Result");

				// A non-zero Code stops here, before login. A missing Code makes trim throw; the
				// outer catch swallows that, so login is still tried.
				if (!video.resultCode.trim().equals("0")) {
					Toast.makeText(video.context, "摄像头临时维护中，请查看其他摄像头", Toast.LENGTH_SHORT).show();
					ActivityStack.getInstance();
					ActivityStack.finishTop();
					return;
				}

				Element element1 = element.element("Result");
				Iterator iterator = element1.elementIterator("List");
				int i = 0;
				while (iterator.hasNext()) {

					Element element2 = (Element) iterator.next();
					HashMap hashmap = new HashMap();
					hashmap.put("Name", element2.elementText("Name"));
					hashmap.put("Wap", element2.elementText("Wap"));
					hashmap.put("Iphone", element2.elementText("Iphone"));
					// Wap holds "id;ip;port"
					String s2 = element2.elementText("Wap");
					if (s2.contains(";") && !s2.equals("") && !s2.contains("rtsp")) {
						try {
							int sem1 = s2.indexOf(";");
							int sem2 = s2.indexOf(";",sem1+1);
							String idStr = s2.substring(0, sem1);
							String ipStr = s2.substring(sem1+1,sem2);
							String portStr = s2.substring(sem2+1);
							
							Log.d("ScenicPlayVideo", "idStr--->"+idStr);
							Log.d("ScenicPlayVideo", "ipStr--->"+ipStr);
							Log.d("ScenicPlayVideo", "portStr--->"+portStr);
							hashmap.put("videoId", idStr);
							// Each accepted entry overwrites serverAddr, so login uses the last
							// one's server. videoId comes from the first accepted entry, because i
							// counts only accepted ones.
							video.serverAddr = "http://"+ipStr+":"+portStr;
							Log.d("ScenicPlayVideo", "serverAddr--->"+video.serverAddr);
							video.items.add(hashmap);
							if (i == 0)
								video.videoId = idStr;
							i++;
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		boolean loginSuccess = video.login(video.serverAddr, "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER",2);
		Log.d("ScenicPlayVideo", "login isSuccse---->"+loginSuccess);
		
		if (video.items.size() > 0&&loginSuccess) {
			// This array only sizes the adapter; its slots stay null because VideoListAdapter
			// reads names from video.items.
			String as[] = new String[video.items.size()];
			video.lvItemAdapter = new VideoListAdapter(video,(Activity)video.context, as);
			video.listView.setAdapter(video.lvItemAdapter);
			
			if (video.videoId != null && !video.videoId.trim().equals(""))
				ScenicPlayVideo.loadCameraUrl(video, video.videoId, "");
			

		} else {
			Toast.makeText(video.context, "摄像头临时维护中，请查看其他摄像头", Toast.LENGTH_SHORT).show();
			ActivityStack.getInstance();
			ActivityStack.finishTop();
		}
		super.onPostExecute(obj);
	}

	protected final void onPreExecute() {
		// TaskCancelListener handles dialog type 1 by cancelling video.task.
		ScenicPlayVideo.showStartDialog(video, 1);
		super.onPreExecute();
	}

	/**
	 * The byte is ignored; this is the package-visible way to build the task, since the
	 * one-argument constructor is private.
	 */
	LoadSpotVideoTask(ScenicPlayVideo scenicPlayVideo, byte byte0) {
		this(scenicPlayVideo);
	}

	final ScenicPlayVideo video;

}
