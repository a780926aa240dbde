/*
 * Shared loader state: the application context, a Handler on the constructing thread's Looper for
 * results, a one-thread query executor, and lastCount, which is -1 when no count is recorded.
 */
package com.lorbeto.ui.fragment.res.control;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseLoader {
	protected Handler handler;
	protected Context context;
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	protected int lastCount = -1;

	public BaseLoader(Context context) {
		this.context = context.getApplicationContext();
		lastCount = -1;
		handler = new Handler();
	}

}
