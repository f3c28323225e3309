/*
 * Keeps downloaded images as files in the app directory's cache/images folder. They are found
 * through diskPathIndex, a static map from url hash key to file path. init rebuilds the map from
 * the files on disk and deletes those older than maxAgeMillis. display decodes an indexed file or
 * falls back to loadImage, whose task later calls putBitmap to write the file and index it.
 * Lookups and inserts lock on the map itself.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DiskImageLoader extends AbstractImageLoader
{
	static HashMap diskPathIndex;
	final static String cacheDir;
	/**
	 * Compared with each file's lastModified while indexing; it is not checked again when display
	 * reads a file.
	 */
	private final long maxAgeMillis;

	public DiskImageLoader()
	{
		// two days
		this.maxAgeMillis = 172800000L;
	}

	static
	{
		cacheDir = CommonUtils.getAppDirectory() + "/cache/images/";
	}

	// Deletes expired files and indexes the rest by the key before "_" in their name.
	private void indexCacheFiles(File rootDir)
	{
		// listFiles returns null when the path is not a readable directory, and that case is
		// skipped.
		if (rootDir.listFiles() == null)
			return;
		List files = Arrays.asList(rootDir.listFiles());
		long currentTimeMillis = System.currentTimeMillis();
		for (Iterator localIterator = files.iterator(); localIterator.hasNext();)
		{
			File child = (File) localIterator.next();
			if (child.isDirectory())
				indexCacheFiles(child);
			else
			{
				long lastModified = child.lastModified();
				// With 172,800,000 ms (48 × 3,600,000), a file last modified 49 hours ago is
				// deleted here and never indexed.
				if (currentTimeMillis - lastModified > maxAgeMillis)
					child.delete();
				else
				{
					String filename = child.getName();
					int pos = filename.indexOf("_");
					// A name like "97_png" yields key "97". Names with no "_", or ending in it,
					// are skipped.
					if (pos != -1 && pos + 1 != filename.length())
					{
						String key = filename.substring(0, filename.indexOf("_"));
						synchronized (diskPathIndex)
						{
							// When two files share a key, the first one listed keeps the entry,
							// including files found in subdirectories.
							if (!diskPathIndex.containsKey(key))
								diskPathIndex.put(key, rootDir.getAbsolutePath() + "/" + filename);
						}
					}
				}
			}
		}
	}

	@Override
	public final void init()
	{
		// putBitmap locks on diskPathIndex, so it needs the map created here or by display first.
		if (diskPathIndex == null)
			diskPathIndex = new HashMap();
		else
			diskPathIndex.clear();
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists())
		{
			// A freshly created directory has nothing to index.
			cacheDirFile.mkdirs();
		}
		else if (cacheDirFile.isDirectory())
			indexCacheFiles(cacheDirFile);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap)
	{
		FileOutputStream fos = null;
		try
		{
			String filename = String.valueOf(hashKey(url));
			String extension = url.substring(url.lastIndexOf(".") + 1, url.length());

			File cacheFile = new File(cacheDir + filename + "_" + extension);
			cacheFile.createNewFile();
			fos = new FileOutputStream(cacheFile);
			// Only jpg and png content is compressed, both at quality 100. If an exception is
			// caught below, the index entry is not added.
			if ("jpg".equalsIgnoreCase(extension))
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			else if ("png".equalsIgnoreCase(extension))
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			synchronized (diskPathIndex)
			{
				diskPathIndex.put(filename, cacheDir + filename + "_" + extension);
			}
		}
		catch (FileNotFoundException e)
		{

		}
		catch (IOException e)
		{

		}
		catch (NullPointerException e)
		{

		}
		finally
		{
			if (fos != null)
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
	}

	@Override
	public final void display(String url, ImageView imageView, Bitmap defaultBmp, Integer flag)
	{
		Bitmap bitmap = null;
		String filename = hashKey(url);
		try
		{
			if (diskPathIndex == null)
				diskPathIndex = new HashMap();
			String bitmapPath;
			synchronized (diskPathIndex)
			{
				bitmapPath = (String) diskPathIndex.get(filename);
			}
			if (bitmapPath != null)
			{
				FileInputStream fis = new FileInputStream(new File(bitmapPath));
				try
				{
					bitmap = BitmapFactory.decodeStream(fis, null, decodeOptions);
				}
				finally
				{
					try
					{
						fis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// A nonzero flag means disk only. An indexed file is shown; if it no longer
				// decodes, the default is shown and the stale entry is dropped, with no download.
				// An unindexed url still falls through to loadImage.
				if (flag.intValue() != 0)
				{
					if (bitmap == null)
					{
						imageView.setImageBitmap(defaultBmp);
						synchronized (diskPathIndex)
						{
							diskPathIndex.remove(filename);
						}
						return;
					}
					imageView.setImageBitmap(bitmap);

					return;
				}
			}
		}
		catch (FileNotFoundException e)
		{

		}
		catch (java.lang.OutOfMemoryError e)
		{
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}

		// Reached with flag 0, on a miss, or after a failed decode. On a hit, any load the view
		// has for another url is cancelled first so it cannot overwrite this image.
		if (bitmap == null)
			loadImage(url, imageView, defaultBmp);
		else
		{
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final boolean clearCache()
	{
		try
		{
			File cacheDirFile = new File(cacheDir);
			if (cacheDirFile.listFiles() != null)
			{
				List files = Arrays.asList(cacheDirFile.listFiles());
				for (Iterator it = files.iterator(); it.hasNext();)
				{
					File localFile = (File) it.next();
					// Only top-level files are deleted; subdirectories stay. The method returns
					// false only when an exception is caught.
					if (!localFile.isDirectory())
						localFile.delete();
				}
			}
			diskPathIndex.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
