/*
 * Loads one key's bitmap on the loader's executor and shows it only while the target view still
 * refers to this task. fetchIcon first waits on the loader's pauseLock while the loader is paused.
 * It then loads through the loader, caches any bitmap and returns it to onPostExecute, which shows
 * it with the loader's showBitmap.
 */
package com.lorbeto.appicon;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorbeto.core.cache.BaseTask;
import com.lorbeto.core.log.Logger;

import java.lang.ref.WeakReference;

/**
 * The actual task that will asynchronously process the image.
 */
class BitmapWorkerTask extends BaseTask {
	final AppIconLoader loader;

	private final WeakReference<ImageView> imageViewReference;
	String key;

	public BitmapWorkerTask(AppIconLoader icon, ImageView imageView, String key) {
		super();
		this.loader = icon;
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.key = key;
	}

	/**
	 * Returns null once the view is gone or carries another task's AsyncDrawable, so a rebound
	 * view never gets a stale icon.
	 */
	private ImageView getAttachedImageView() {
		final ImageView imageView = imageViewReference.get();
		final BitmapWorkerTask bitmapWorkerTask = AppIconLoader.getBitmapWorkerTask(imageView);
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchIcon(params);
	}

	protected void deliverBitmap(Bitmap bitmap) {
		// Cancellation of either the task or the loader discards the result.
		if (isCancelled() || loader.cancelled) {
			bitmap = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
			loader.showBitmap(imageView, bitmap);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverBitmap((Bitmap) result);
	}

	protected void notifyLoaderCancelled(Bitmap bitmap) {
		// Waking the pauseLock waiters lets a cancelled task blocked in fetchIcon leave its wait
		// loop.
		super.onCancelled(bitmap);
		synchronized (loader.pauseLock) {
			loader.pauseLock.notifyAll();
		}
	}

	@Override
	protected void onCancelled(Object result) {
		notifyLoaderCancelled((Bitmap) result);
	}

	protected Bitmap fetchIcon(Object... params) {

		String dataString = String.valueOf(key);
		Bitmap bitmap = null;

		Logger.debug("AppsIconLoader", "---bitmap worker task is doInBackground");

		synchronized (loader.pauseLock) {
			// Interrupts are ignored; the loop re-checks both pause and cancellation.
			while (loader.paused && !isCancelled()) {
				try {
					loader.pauseLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !loader.cancelled) {
			bitmap = loader.loadBitmap(key);
		}

		if (bitmap != null && !bitmap.isRecycled() && loader.cache != null) {
			loader.cache.addBitmapToCache(dataString, bitmap);
		}

		Logger.debug("AppsIconLoader", "--------bitmap-----" + bitmap);

		return bitmap;
	}

}
