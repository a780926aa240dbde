package com.lorbeto.core.pc.channel;

import com.lorbeto.core.Executor2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each PC request on a pooled thread. The pool grows as needed, since the PC keeps some
 * requests (polls, the screen stream) open for long.
 */
class TaskExecutor implements Executor2 {

    final PcWebServer server;
    ExecutorService executor;

    TaskExecutor(PcWebServer server) {
        this.server = server;
        this.executor = Executors.newCachedThreadPool();
    }

    @Override
    public void execute(Runnable r) {
        executor.execute(r);
    }
}
