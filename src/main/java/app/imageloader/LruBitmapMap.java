/*
 * Strong tier of the memory cache, capped at 30 bitmaps.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
final class LruBitmapMap extends LinkedHashMap
{
	private static final long serialVersionUID = 1L;

	LruBitmapMap()
	{
		// Access order true means a get moves the entry to the end, so the eldest entry is the
		// least recently used.
		super(30, 0.75F, true);
	}

	// evicted bitmaps move into the soft-reference cache
	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest)
	{
		// The check fires when the 31st entry is added, bringing the map back to 30.
		if (size() > 30)
		{
			MemoryImageLoader.softCache.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
			return true;
		}
		return false;
	}
}
