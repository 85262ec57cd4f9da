/*
 * Hands out the Android main-thread RxJava scheduler as the app's SchedulerProvider, so anything
 * observed on it runs on the UI thread.
 */
package com.netease.financial;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

import com.netease.financial.scheduling.SchedulerProvider;

public class AndroidSchedulerProvider implements SchedulerProvider {
    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
