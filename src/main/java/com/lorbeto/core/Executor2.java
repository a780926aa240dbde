package com.lorbeto.core;

/**
 * Runs the web servers' requests; each server hands its own to WebServerBase.setExecutor.
 */
public interface Executor2 {
    void execute(Runnable r);
}
