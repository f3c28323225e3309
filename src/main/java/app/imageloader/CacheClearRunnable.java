/*
 * Posted by MemoryImageLoader.display; running it empties both memory cache tiers.
 */
package app.imageloader;

 final class CacheClearRunnable implements Runnable
{
	 @Override
	 public final void run()
	{
		MemoryImageLoader.clearAll();
	}
}
