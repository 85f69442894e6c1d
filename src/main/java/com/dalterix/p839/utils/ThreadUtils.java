package com.dalterix.p839.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the main thread. exec runs each task at once on a pooled thread; execRunable
 * queues tasks on one thread, so they run one after another in the order given.
 */
public class ThreadUtils {

    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtils");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService POOL = Executors.newCachedThreadPool(FACTORY);
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(FACTORY);

    public static void exec(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void execRunable(Runnable runnable) {
        QUEUE.execute(runnable);
    }
}
