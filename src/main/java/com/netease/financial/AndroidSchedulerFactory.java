package com.netease.financial;

/**
 * @see AndroidSchedulerModule
 */
public enum AndroidSchedulerFactory implements a.a.a_2 {
    INSTANCE;

    public static a.a.a_2<AndroidSchedulerModule> create() {
        return INSTANCE;
    }

    public AndroidSchedulerModule getScheduler() {
        return new AndroidSchedulerModule();
    }

    @Override
    public Object c() {
        return getScheduler();
    }
}
