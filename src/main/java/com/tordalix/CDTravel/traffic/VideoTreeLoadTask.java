/*
 * Background task that loads the camera list for the map. It calls the ClientGetVideoPointTree
 * SOAP service, keeps the non-parent entries of the "Videopoints" array as VideoInfo objects in
 * videoCameras, builds serverAddr and logs in to that server. loadVideoTree returns "loginFalse"
 * when login fails, "SocketException" on a socket error and an empty string otherwise.
 * onPostExecute ignores that result and in every case dismisses the progress indicator and adds
 * the video markers.
 */
package com.tordalix.CDTravel.traffic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import com.tordalix.CDTravel.video.VideoInfo;
import collect.CollectSoapClient;

final class VideoTreeLoadTask extends AsyncTask
{
	private TrafficMainForMap mainMap;
	
	VideoTreeLoadTask(TrafficMainForMap trafficMainForMap) 
	{
		this.mainMap = trafficMainForMap;
	}

	/**
	 * 加载视频信息树
	 * @return
	 */
	private String loadVideoTree()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginName", "YOUR_LOGIN_NAME");
		params.put("loginPwd", "YOUR_LOGIN_PASSWORD");
		try
		{
			Context context = mainMap.context;
			String videoResult = CollectSoapClient.callService(context, "ClientGetVideoPointTree", params);
			Log.d(TrafficMainForMap.TAG, "videoResult----->" + videoResult);
			JSONObject jsonObject = new JSONObject(videoResult);
			JSONArray jsonArray = jsonObject.getJSONArray("Videopoints");
			// The list is cleared only after the call and the top-level parse succeed, so an
			// earlier failure keeps the previous cameras, while a failure inside the loop leaves a
			// partial list.
			mainMap.videoCameras.clear();
			for(int length = 0; length < jsonArray.length(); length++)
			{
				JSONObject infoObject = jsonArray.getJSONObject(length);
				// Only entries with isparent false become cameras; each field is read from a fixed
				// JSON key, and a missing key throws JSONException, which ends the loop.
				if(infoObject.getBoolean("isparent") == false)
				{
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setName(infoObject.getString("id"));
					videoInfo.setWap(infoObject.getString("pid"));
					videoInfo.setIphone(infoObject.getString("name"));
					videoInfo.setAddress(infoObject.getString("t"));
					videoInfo.setEnabled(infoObject.getBoolean("open"));
					videoInfo.setRemark(infoObject.getString("icon"));
					videoInfo.setSelected(infoObject.getBoolean("isparent"));
					videoInfo.setLatitude(Double.valueOf(infoObject.getDouble("Lng")));
					videoInfo.setLongitude(Double.valueOf(infoObject.getDouble("Lat")));
					mainMap.videoCameras.add(videoInfo);
				}
			}
			mainMap.serverAddr = "http://" + jsonObject.getString("ServerIP") + ":" + jsonObject.getString("ServerPort");
			boolean isSuccse = mainMap.login(mainMap.serverAddr, "YOUR_LOGIN_NAME", "YOUR_LOGIN_PASSWORD", 2);
			Log.d(TrafficMainForMap.TAG, "isSuccse----->" + isSuccse);
			if(isSuccse == false)
			{
				return "loginFalse";
			}
		} 
		catch (SocketException e) 
		{
			e.printStackTrace();
			return "SocketException";
		}
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
    protected final Object doInBackground(Object... arg0) 
    {
		return loadVideoTree();
    }
    
    @Override
    protected final void onCancelled()
    {
    	super.onCancelled();
    	mainMap.dismissProgress();
    }
    
    @Override
    protected final void onPostExecute(Object arg0) 
    {
    	super.onPostExecute((String) arg0);
    	mainMap.dismissProgress();
    	mainMap.addVideoMarkers();
    }
    
    @Override
    protected final void onPreExecute()
    {
    	super.onPreExecute();
    	mainMap.showProgress(0);
    }
}
