/*
 * Shared download path for the cache loaders. loadImage puts an AsyncDrawable holding the default
 * bitmap into the view, then starts a BitmapLoadTask, whose background step calls decodeBitmap to
 * fetch the url over HTTP and decode it. The view's drawable is the only link from a view to its
 * pending task: getBitmapTask reads that link, and cancelPotentialDownload uses it to stop a load
 * for a different url. Subclasses supply the storage through putBitmap, which the task calls once
 * decoding ends.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public abstract class AbstractImageLoader implements ImageLoadStrategy
{
	static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private static BitmapLoadTask currentTask;

	static
	{
		// RGB_565 uses two bytes per pixel instead of four and has no alpha. The purgeable flags
		// let the platform drop decoded pixels under memory pressure. These options are shared by
		// every decode in the package.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
	}

	static String hashKey(String key)
	{
		// The key is the String hash as decimal text, so "a" gives "97". Null or empty input gives
		// null.
		return !TextUtils.isEmpty(key) ? String.valueOf(key.hashCode()) : null;
	}

	// Cancels a running load for another url; returns false if the same url is already loading.
	static boolean cancelPotentialDownload(String url, ImageView imageView)
	{
		BitmapLoadTask bitmapLoadTask = getBitmapTask(imageView);
		if (bitmapLoadTask != null)
		{
			String bitmapUrl = bitmapLoadTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url)))
				bitmapLoadTask.cancel(true);
			else
				return false;
		}
		return true;
	}

	static BitmapLoadTask getBitmapTask(ImageView imageView)
	{
		if (imageView != null)
		{
			Drawable drawable = imageView.getDrawable();
			if ((drawable instanceof AsyncDrawable))
			{
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapTask();
			}
		}

		return null;
	}

	static Bitmap decodeBitmap(String url)
	{
		Bitmap bitmap = null;
		InputStream is = null;
		try
		{
			is = openUrlStream(url);
			// A null stream from a failed connection, or data that cannot be decoded, yields a
			// null bitmap. An OutOfMemoryError is swallowed and also yields null.
			bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		}
		catch (OutOfMemoryError e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return bitmap;
	}

	private static InputStream openUrlStream(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.connect();
			// Any exception here, including a malformed url or an HTTP error, makes the method
			// return null.
			return new BufferedInputStream(conn.getInputStream());
		}
		catch (Exception ex)
		{
		}
		return null;
	}

	final void loadImage(String url, ImageView imageView, Bitmap defaultBmp)
	{
		if (url == null)
		{
			imageView.setImageBitmap(defaultBmp);
			return;
		}

		if (cancelPotentialDownload(url, imageView))
		{
			try
			{
				// The drawable is set before execute, so getBitmapTask finds the new task at once.
				// A repeat call for the same url then returns early.
				currentTask = new BitmapLoadTask(this, imageView);
				AsyncDrawable asyncDrawable = new AsyncDrawable(this, currentTask, defaultBmp);
				imageView.setImageDrawable(asyncDrawable);
				currentTask.execute(new String[] { url });
			}
			catch (RejectedExecutionException ex)
			{
				// If the executor refuses the task, the view still gets the default bitmap.
				imageView.setImageBitmap(defaultBmp);
			}
		}
	}
}
