/*
 * Forwards fire-and-forget tasks and result-returning tasks to the one ExecutorService it is
 * given.
 */
package com.welritor.haituncun.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs tasks on a thread pool.
 */
public class TaskExecutor implements Executor {

    private final ExecutorService service;

    public TaskExecutor(ExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(Runnable runnable) {
        service.execute(runnable);
    }

    /**
     * Returns the pool's Future, so the caller can wait for the task's value, or see its
     * exception, through get.
     */
    public <T> Future<T> submit(Callable<T> task) {
        return service.submit(task);
    }
}
