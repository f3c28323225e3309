package app.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tordalix.CDTravel.Utils.CommonUtils;

public final class ImageLoader
{
	private static ImageLoadStrategy memoryLoader;

	private static ImageLoadStrategy diskLoader;

	/**
	 * The disk loader exists only if external storage is mounted when init runs. The memory loader
	 * is always created.
	 */
	public static void init()
	{
		if (CommonUtils.isExternalStorageMounted())
		{
			diskLoader = new DiskImageLoader();
			diskLoader.init();
		}
		memoryLoader = new MemoryImageLoader();
	}

	/**
	 * The views display was given, held weakly (keys of a WeakHashMap), so cancelAll can reach
	 * their loads.
	 */
	private static final java.util.Map shownViews = new java.util.WeakHashMap();

	/**
	 * Cancels the loads still running for the views display was given, so a screen being left
	 * gets no late images. The cached bitmaps stay.
	 */
	public static void cancelAll()
	{
		synchronized (shownViews)
		{
			for (java.util.Iterator it = shownViews.keySet().iterator(); it.hasNext();)
			{
				BitmapLoadTask task = AbstractImageLoader.getBitmapTask((ImageView) it.next());
				if (task != null)
					task.cancel(true);
			}
			shownViews.clear();
		}
	}

	/**
	 * Storage is re-checked on every call. If it was unmounted later, or init never ran, the
	 * memory loader is used instead, and with no loaders nothing happens.
	 */
	public static void display(String url, ImageView imageView, Bitmap defaultBmp, Integer flag)
	{
		synchronized (shownViews)
		{
			shownViews.put(imageView, null);
		}
		if (CommonUtils.isExternalStorageMounted() && diskLoader != null)
		{
			diskLoader.display(url, imageView, defaultBmp, flag);
		}
		else
		{
			if (memoryLoader != null)
			{
				memoryLoader.display(url, imageView, defaultBmp, flag);
			}
		}
	}

	/**
	 * Requires that init created the disk loader (storage mounted at init). Only the disk cache is
	 * cleared here.
	 */
	public static boolean clearCache()
	{
		return diskLoader.clearCache();
	}

}
