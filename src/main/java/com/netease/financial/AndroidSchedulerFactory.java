package com.netease.financial;

/**
 * @see AndroidSchedulerModule
 */
public enum AndroidSchedulerFactory implements dagger.internal.Factory {
    INSTANCE;

    public static dagger.internal.Factory<AndroidSchedulerModule> create() {
        return INSTANCE;
    }

    public AndroidSchedulerModule getScheduler() {
        return new AndroidSchedulerModule();
    }

    @Override
    public Object get() {
        return getScheduler();
    }
}
