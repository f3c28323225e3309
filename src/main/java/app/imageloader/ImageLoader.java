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
	 * Storage is re-checked on every call. If it was unmounted later, or init never ran, the
	 * memory loader is used instead, and with no loaders nothing happens.
	 */
	public static void display(String url, ImageView imageView, Bitmap defaultBmp, Integer flag)
	{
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
