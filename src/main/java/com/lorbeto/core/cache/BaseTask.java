package com.lorbeto.core.cache;

import android.os.AsyncTask;
import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of the app's background loads: an AsyncTask that can mark itself finished once its
 * results are shown. THREAD_FACTORY makes the loaders' pool threads, at background priority.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "BaseTask #" + count.getAndIncrement());
        }
    };

    private volatile boolean finished;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
