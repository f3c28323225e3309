/*
 * Contract for the disk and memory loaders: init prepares state, display shows a cached image or
 * starts a download, and putBitmap stores a finished one.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadStrategy
{
	static final LoadState defaultState = LoadState.CORRECT;

	void init();

	void putBitmap(String url, Bitmap bitmap);

	void display(String url, ImageView imageView, Bitmap defaultBmp, Integer flag);

	boolean clearCache();
}
