/*
 * Holds bitmaps in memory in two tiers. lruCache keeps up to 30 strong references in access order,
 * and the entries it evicts move to softCache as SoftReferences the garbage collector may clear.
 * display looks in both tiers and falls back to loadImage, whose task stores the result through
 * putBitmap.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryImageLoader extends AbstractImageLoader
{
	final static ConcurrentHashMap softCache;
	private static final Handler handler;
	private static final HashMap lruCache;
	private static final Runnable clearTask;

	public MemoryImageLoader()
	{
	}

	static
	{
		lruCache = new LruBitmapMap();
		softCache = new ConcurrentHashMap(30);
		// A Handler built with no argument binds to the Looper of the thread that first loads this
		// class. clearTask runs on that thread.
		handler = new Handler();
		clearTask = new CacheClearRunnable();
	}

	final public static void clearAll()
	{
		lruCache.clear();
		softCache.clear();
	}

	private static Bitmap getCachedBitmap(String md5Url)
	{
		if (md5Url == null)
			return null;
		Bitmap bitmap;
		// from LRU
		synchronized (lruCache)
		{
			bitmap = (Bitmap) lruCache.get(md5Url);
			if (bitmap != null)
			{
				// Removing and re-inserting moves the key to the most recently used end.
				lruCache.remove(md5Url);
				lruCache.put(md5Url, bitmap);
				return bitmap;
			}
		}

		// from SOFT
		SoftReference ref = (SoftReference) softCache.get(md5Url);
		if (ref != null)
		{
			bitmap = (Bitmap) ref.get();
			if (bitmap != null)
				return bitmap;
			else
				softCache.remove(md5Url);
		}
		return null;
	}

	@Override
	public final void init()
	{
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			synchronized (lruCache)
			{
				lruCache.put(url, bitmap);
			}
		}
	}

	@Override
	public final void display(String url, ImageView imageView, Bitmap defaultBmp, Integer flag)
	{
		// caches are emptied after ten seconds without a display call
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10000L);

		Bitmap bitmap = getCachedBitmap(url);
		// A nonzero flag shows only what is cached and never downloads.
		if (flag.intValue() != 0)
		{
			if (bitmap == null)
				imageView.setImageBitmap(defaultBmp);
			else
				imageView.setImageBitmap(bitmap);
		}
		else
		{
			if (bitmap == null)
				loadImage(url, imageView, defaultBmp);
			else
			{
				cancelPotentialDownload(url, imageView);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public final boolean clearCache()
	{
		try
		{
			lruCache.clear();
			softCache.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
