package com.tordalix.CDTravel.advert;

import android.content.Context;

import com.tordalix.CDTravel.SysApplication;

/**
 * Loads adverts off the UI thread because the service call blocks.
 */
final class AdvertLoadThread extends Thread
{
	private final Context context;
	private final SysApplication app;
	final AdvertManager manager;

	AdvertLoadThread(AdvertManager advertmanager, SysApplication app1, Context context1)
	{
		manager = advertmanager;
		context = context1;
		app = app1;
	}

	public final void run()
	{
		try
		{	
			// loadAdverts is static; the manager instance only qualifies the call.
			manager.loadAdverts(app, context);
			// the rotation's first turn may have come before the list: show the current advert now
			manager.handler.sendEmptyMessage(0);
		} catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }
	}
}
