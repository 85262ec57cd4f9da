package com.netease.financial.data.executor;

import com.netease.financial.scheduling.BackgroundExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Default implementation of the {@link BackgroundExecutor} which
 * runs work items on a pool of three to five background threads.
 *
 */

public class DefaultExecutor implements BackgroundExecutor {

    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_TIME = 10;

    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    // A queue of Runnables for executing tasks
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    // A ThreadFactory to create new threads as needed
    private final ThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * Three core threads. Idle threads above the core size end after ten seconds, and the work
     * queue has no capacity limit.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue, threadFactory);

    private static class NamedThreadFactory implements ThreadFactory {
        private int threadCount = 0 ;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "android_" + threadCount++);
        }

    }

    @Override
    public void execute(Runnable runnable) {
        // Rejects null up front with IllegalArgumentException rather than letting the pool throw
        // NullPointerException.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }

        executor.execute(runnable);
    }
}
