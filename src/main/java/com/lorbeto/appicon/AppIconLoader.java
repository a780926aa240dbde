/*
 * Loads icons into ImageViews on a pool of four worker threads. A key starting with http: or
 * https: is downloaded, and any other key is treated as a package name whose icon comes from the
 * package manager. display first checks the memory cache. On a miss it cancels any task bound to
 * the view for a different key, puts an AsyncDrawable holding the placeholder and a new
 * BitmapWorkerTask on the view, and runs that task. Workers read the cancelled and paused flags
 * and wait on pauseLock, so setPaused, cancelAll and resumeAll also steer tasks that are already
 * queued.
 */
package com.lorbeto.appicon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorbeto.R;
import com.lorbeto.core.cache.BaseTask;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.app.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppIconLoader {

	private int iconWidth = 96, iconHeight = 96;

	PackageManager packageManager;

	private final Context context;
	private Bitmap placeholder;
	private boolean useFade = false;
	/**
	 * Memory cache shared with the worker tasks, which add each loaded bitmap under its key;
	 * createCache sets its size.
	 */
	ImageCache cache;

	/**
	 * Worker tasks read this before loading and again before showing; while it is true, finished
	 * loads are discarded instead of shown.
	 */
	boolean cancelled = false;

	/**
	 * Four threads, so at most four icons load at once and further tasks wait in the queue;
	 * destroy shuts this pool down.
	 */
	private Executor executor = Executors.newFixedThreadPool(4,
			BaseTask.THREAD_FACTORY);

	/**
	 * Workers in fetchIcon wait on pauseLock while this is true; setPaused(false) and task
	 * cancellation notify them.
	 */
	protected boolean paused = false;
	final Object pauseLock = new Object(); // lock used when pausing

	public AppIconLoader(Context context, int placeholder) {
		this.context = context;
		packageManager = this.context.getPackageManager();

		setupCache(context);

		this.placeholder = BitmapFactory.decodeResource(
				this.context.getResources(), placeholder);
	}

	/**
	 * Finds the task that currently owns the view through its AsyncDrawable; returns null for a
	 * null view or when the view shows any other drawable, such as a finished bitmap.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	private void setupCache(final Context context) {
		// Gives the memory cache a share of 0.1, that is ten percent.
		createCache(context, 0.1f);
	}

	private void createCache(final Context context, float memoryPercent) {
		ImageConfig config = new ImageConfig(context, "", false);
		config.setMemCachePercent(memoryPercent);
		cache = new ImageCache(config);
	}

	void showBitmap(final ImageView iv, final Bitmap bitmap) {
		final Resources res = context.getResources();
		// With fading, the placeholder stays in the background while the image crossfades from
		// transparent to the bitmap over 200 ms; otherwise the bitmap replaces the drawable at
		// once.
		if (useFade) {
			final TransitionDrawable transition = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(0),
							new BitmapDrawable(res, bitmap) });
			iv.setBackgroundDrawable(new BitmapDrawable(res, placeholder));

			iv.setImageDrawable(transition);
			transition.startTransition(200);
		} else {
			iv.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns false only when the view already has a task for the same key, so display starts no
	 * duplicate. A view loading com.a that is asked for com.a again gets false; asked for com.b,
	 * its com.a task is cancelled and it gets true. A view with no task also gives true.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.key;
			if (bitmapData == null
					|| (bitmapData != null && !bitmapData.equals(data))) {
				bitmapWorkerTask.cancel(true);

				Logger.debug("AppsIconLoader",
						"cancelPotentialWork - cancelled work for " + data);

			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * A cached bitmap that was recycled counts as a miss, so a worker reloads it.
	 */
	private boolean loadFromCache(final ImageView imageView, String key) {
		boolean loaded = false;

		Bitmap bitmap = cache.getBitmapFromMemCache(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			loaded = true;
		}

		return loaded;
	}

	final Bitmap loadBitmap(String key) {
		Bitmap bitmap = null;

		// A null or empty key yields null, which the worker neither caches nor shows.
		if (TextUtils.isEmpty(key))
			return bitmap;

		if (key.startsWith("http:") || key.startsWith("https:")) {
			bitmap = downloadBitmap(key);
		} else {
			bitmap = getAppIcon(key);
		}

		return bitmap;

	}

	/**
	 * Drops the placeholder reference rather than recycling it, since views may still draw it.
	 * The null check makes repeated clearCache calls harmless.
	 */
	private void recycleBitmap() {
		if (placeholder != null && !placeholder.isRecycled()) {
			placeholder = null;
		}
	}

	public Bitmap getAppIcon(String packageName) {
		// Failures such as an unknown package name are caught and give null; an out-of-memory
		// error is logged and a collection requested before returning null.
		try {
			// An icon that is not a BitmapDrawable (adaptive or vector) is drawn onto a bitmap.
			Bitmap bitamp = AppUtils.toBitmap(packageManager.getApplicationIcon(packageName));

			if (bitamp != null && !bitamp.isRecycled()) {
				int size = context.getResources().getDimensionPixelOffset(
						R.dimen.lorbeto_icon_thumb);
				// Center-crops to a square of lorbeto_icon_thumb pixels. Option 0 leaves the source
				// unrecycled because it still backs the drawable returned above.
				bitamp = ThumbnailUtils
						.extractThumbnail(bitamp, size, size, 0);
			} else {
				bitamp = null;
			}

			return bitamp;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {

			Logger.error("out_memo", "------------" + packageName);

			System.gc();
		}

		return null;
	}

	public void destroy() {
		// The order matters here. cancelAll sets the cancelled flag and pauses; unpausing then
		// wakes any worker blocked on pauseLock, so it sees the flag, skips loading and ends
		// before the pool is shut down.
		cancelAll();
		clearCache();
		setPaused(false);
		((ExecutorService) executor).shutdown();
	}

	public void display(final ImageView imageView, String key) {

		// Without a cache, every call goes straight to a worker.
		final boolean load = cache != null ? !loadFromCache(imageView, key)
				: true;

		if (load) {
			if (cancelPotentialWork(key, imageView)) {

				Logger.debug("AppsIconLoader", "---cancelPotentialWork is true-----");

				// The AsyncDrawable shows the placeholder and links the view to this task, so
				// later display calls and the task itself can tell when the view has been rebound.
				final BitmapWorkerTask task = new BitmapWorkerTask(this,
						imageView, key);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						context.getResources(), placeholder, task);

				imageView.setImageDrawable(asyncDrawable);

				task.executeOnExecutor(executor);

			}
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public Bitmap downloadBitmap(String path) {
		HttpURLConnection urlConnection = null;
		Bitmap bitmap = null;
		InputStream in = null;
		try {

			URL url = new URL(path);
			if (url != null) {
				urlConnection = (HttpURLConnection) url.openConnection();
				// Three-second connect and read timeouts; only a 200 response is decoded, and any
				// other code or exception leaves bitmap null.
				urlConnection.setConnectTimeout(3 * 1000);
				urlConnection.setReadTimeout(3 * 1000);
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				int code = urlConnection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					in = urlConnection.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);

				}
			}

		} catch (Exception e) {
			bitmap = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		int size = context.getResources().getDimensionPixelOffset(
				R.dimen.lorbeto_icon_thumb);
		// The download is center-cropped to a lorbeto_icon_thumb square and the full-size decode
		// is recycled.
		return ThumbnailUtils.extractThumbnail(bitmap, size, size,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	public void clearCache() {
		// Drops the placeholder and empties the memory cache.
		recycleBitmap();
		cache.clearMemoryCache();
	}

	public void setPaused(boolean pause) {
		synchronized (pauseLock) {
			paused = pause;
			Logger.debug("AppsIconLoader", "image load pause " + paused);

			// Only resuming wakes the waiters; each one re-checks the flag in its loop.
			if (!paused) {
				pauseLock.notifyAll();
			}

		}

	}

	public void cancelAll() {
		// Pausing as well makes queued tasks block before they load anything.
		setCancelled(true);
		setPaused(true);
	}

	public void resumeAll() {
		// Clearing both flags lets waiting and new tasks load again.
		setCancelled(false);
		setPaused(false);
	}

}
