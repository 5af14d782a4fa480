/*
 * Holds two process-wide executors, created when the class first loads and handed out by static
 * getters.
 */
package com.cs.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work. Its threads may block (ad init waits, remote config waits),
 * so it grows as needed instead of running one task at a time.
 */
public class ThreadPool {
    /**
     * A cached pool reuses idle threads and ends those left idle for sixty seconds, with no cap on
     * how many run at once.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    /** One thread, so that messages to Unity arrive in the order they were sent. */
    private static final ExecutorService messageThread = Executors.newSingleThreadExecutor();

    public static ExecutorService getThreadPool() {
        return pool;
    }

    public static ExecutorService getMessageThread() {
        return messageThread;
    }
}
