package com.netease.financial.scheduling;

import rx.Scheduler;

/**
 * Thread Strategy for ObserveOn
 */
public interface SchedulerProvider {
    /**
     * Read on every execute(); subscriber callbacks run on the scheduler it returns, not on the
     * executor's threads.
     */
    Scheduler getScheduler();
}
