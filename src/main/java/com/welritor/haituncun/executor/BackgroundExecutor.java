/*
 * Keeps one process-wide TaskExecutor over a cached thread pool, reachable through getExecutor()
 * or through execute on the singleton; work handed to either runs on the same pool.
 */
package com.welritor.haituncun.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for work off the main thread (synchronous requests, disk access).
 */
public class BackgroundExecutor {

    /**
     * Built eagerly when the class loads, so the pool exists before any caller asks for it.
     */
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private final TaskExecutor executor;

    private BackgroundExecutor() {
        // Shared by every thread the factory makes, numbering them background-1, background-2 and
        // so on.
        final AtomicInteger count = new AtomicInteger();
        ExecutorService service = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "background-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive once the non-daemon threads have ended.
                thread.setDaemon(true);
                return thread;
            }
        });
        executor = new TaskExecutor(service);
    }

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public static TaskExecutor getExecutor() {
        return instance.executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
