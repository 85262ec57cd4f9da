package com.netease.financial.data.convert;

public enum ModelMapperFactory implements dagger.internal.Factory {
    INSTANCE;

    /**
     * Returns the single enum constant. Each get() call still builds a new ModelMapper through
     * create().
     */
    public static dagger.internal.Factory<ModelMapper> getInstance() { return INSTANCE; }

    @Override
    public Object get() {
        return create();
    }

    public ModelMapper create() {
        return new ModelMapper();
    }
}
