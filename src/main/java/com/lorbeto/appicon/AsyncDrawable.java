package com.lorbeto.appicon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work is in progress.
 * Contains a reference to the actual worker task, so that it can be stopped if a new binding is
 * required, and makes sure that only the last started worker task can bind its result.
 */
class AsyncDrawable extends BitmapDrawable {
	/**
	 * Held weakly so the view's drawable does not keep the task alive; getTask can therefore
	 * return null.
	 */
	private final WeakReference<BitmapWorkerTask> taskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	public BitmapWorkerTask getTask() {
		return taskReference.get();
	}
}
