package com.tordalix.CDTravel.Utils;

/**
 * Waits in the background, giving work started just before (such as a stream being stopped) time
 * to finish, then calls the callback once. stopWork drops the call while still waiting; close also
 * lets go of the callback.
 */
public final class CallbackThread extends Thread
{
	/**
	 * How long to wait before the callback, in milliseconds.
	 */
	static final long WAIT_MILLIS = 1000L;

	private UiCallback callback;

	private volatile boolean stopped = false;

	public CallbackThread(UiCallback callback)
	{
		super("CallbackThread");
		this.callback = callback;
	}

	public final void startWork()
	{
		start();
	}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(WAIT_MILLIS);
		} catch (InterruptedException e)
		{
			// interrupted by stopWork
		}
		UiCallback target = callback;
		if (!stopped && target != null)
		{
			target.onFinish();
		}
	}

	public final void stopWork()
	{
		stopped = true;
		interrupt();
	}

	public final void close()
	{
		stopWork();
		callback = null;
	}
}
