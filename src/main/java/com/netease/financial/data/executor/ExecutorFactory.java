package com.netease.financial.data.executor;

/**
 * Creates new instances of {@link DefaultExecutor}
 */
public enum ExecutorFactory implements a.a.a_2 {
    INSTANCE;

    public static a.a.a_2<DefaultExecutor> getInstance() { return INSTANCE; }

    @Override
    public Object c() {
        return create();
    }

    /**
     * Each call creates a separate DefaultExecutor with its own thread pool.
     */
    public DefaultExecutor create() {
        return new DefaultExecutor();
    }

}
