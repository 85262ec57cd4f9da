/*
 * Singleton factory that creates a new AndroidSchedulerProvider on every get() call; create()
 * always returns the one enum constant.
 */
package com.netease.financial;

/**
 * @see AndroidSchedulerProvider
 */
public enum AndroidSchedulerFactory implements dagger.internal.Factory {
    INSTANCE;

    public static dagger.internal.Factory<AndroidSchedulerProvider> create() {
        return INSTANCE;
    }

    public AndroidSchedulerProvider createSchedulerProvider() {
        return new AndroidSchedulerProvider();
    }

    @Override
    public Object get() {
        return createSchedulerProvider();
    }
}
