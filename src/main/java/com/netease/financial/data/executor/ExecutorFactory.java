/*
 * Dagger factory enum with one constant. Each get() call returns a fresh DefaultExecutor, so every
 * caller gets its own separate thread pool.
 */
package com.netease.financial.data.executor;

/**
 * Creates new instances of {@link DefaultExecutor}
 */
public enum ExecutorFactory implements dagger.internal.Factory {
    INSTANCE;

    public static dagger.internal.Factory<DefaultExecutor> getInstance() { return INSTANCE; }

    @Override
    public Object get() {
        return create();
    }

    public DefaultExecutor create() {
        return new DefaultExecutor();
    }

}
