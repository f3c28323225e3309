/*
 * Placeholder drawable that shows the default bitmap and keeps a weak link to the load task.
 * getBitmapTask can then find a view's pending load from its drawable, and gets null once the task
 * has been collected.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable
{
	private final WeakReference taskRef;
	final AbstractImageLoader loader;

	public AsyncDrawable(AbstractImageLoader loader, BitmapLoadTask task, Bitmap defaultBmp)
	{
		super(defaultBmp);
		this.loader = loader;
		taskRef = new WeakReference(task);
	}

	public final BitmapLoadTask getBitmapTask()
	{
		return (BitmapLoadTask) taskRef.get();
	}
}
