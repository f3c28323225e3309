/*
 * ImageLoadStrategy.defaultState fixes this to CORRECT, which BitmapLoadTask tests against.
 */
package app.imageloader;

public enum LoadState
{
	NO_ASYNC_TASK,
	NO_DOWNLOADED_DRAWABLE,
	CORRECT
}
