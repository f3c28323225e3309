/*
 * Background task that fetches a camera playback address and opens the video player. It expects a
 * String array: element 0 goes to getHKCameraUrl with the session and server address, and element
 * 1 is returned unchanged for onPostExecute. The progress indicator shown at start is dismissed
 * both on completion and on cancellation.
 */
package com.tordalix.CDTravel.traffic;

import android.os.AsyncTask;
import android.widget.Toast;

final class VideoPlayTask extends AsyncTask
{
	private TrafficMainForMap mainMap;
	
	VideoPlayTask(TrafficMainForMap trafficMainForMap) 
	{
		this.mainMap = trafficMainForMap;
	}

	@Override
    protected final Object doInBackground(Object... arg0) 
    {
		String[] params = (String[]) arg0;
		mainMap.password = mainMap.getHKCameraUrl(params[0], mainMap.sessionId, mainMap.serverAddr);
		return params[1];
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
    	// A null result, a blank one or the literal text "null" shows a maintenance toast instead
    	// of launching the player.
    	if (null != mainMap.password && !mainMap.password.trim().equals("null") && !mainMap.password.trim().equals(""))
    	{
			TrafficPlayVideo.launch(mainMap, "高速视频", mainMap.password, (String) arg0, mainMap.serverAddr, mainMap.sessionId);
		} 
    	else
		{
			Toast.makeText(mainMap.context, "摄像头临时维护中，请查看其他摄像头", Toast.LENGTH_SHORT).show();
		}
    }
    
    @Override
    protected final void onPreExecute()
    {
    	super.onPreExecute();
    	mainMap.showProgress(1);
    }
}
