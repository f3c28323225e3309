/*
 * AsyncTask that decodes one url off the main thread. Back on the main thread, it hands the bitmap
 * to its loader's putBitmap and shows it only if the view still points at this task.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask
{
	final AbstractImageLoader loader;
	String url;
	private final WeakReference imageViewRef;

	public BitmapLoadTask(AbstractImageLoader loader, ImageView imageView)
	{
		this.loader = loader;
		this.imageViewRef = new WeakReference(imageView);
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		url = ((String[]) params)[0];
		return AbstractImageLoader.decodeBitmap(url);
	}

	@Override
	protected final void onPostExecute(Object bitmap)
	{
		if (bitmap != null)
		{
			if (isCancelled())
				bitmap = null;
			loader.putBitmap(url, (Bitmap) bitmap);
			if (imageViewRef != null)
			{
				ImageView imageView = (ImageView) imageViewRef.get();
				BitmapLoadTask bitmapWorkerTask = loader.getBitmapTask(imageView);
				// defaultState is fixed to CORRECT, so this reduces to the identity test. A view
				// reused for another url keeps that newer image.
				if (this == bitmapWorkerTask || ImageLoadStrategy.defaultState != LoadState.CORRECT)
					imageView.setImageBitmap((Bitmap) bitmap);
			}
		}
	}
}
