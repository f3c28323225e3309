package com.tordalix.CDTravel.Utils;

/**
 * Called by CallbackThread when its wait is over. It runs on that background thread, so the
 * implementation moves any view work to the UI thread itself.
 */
public interface UiCallback
{
	void onFinish();
}
