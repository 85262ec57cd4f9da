package com.netease.financial.data.convert;

public enum ModelMapperFactory implements a.a.a_2 {
    INSTANCE;

    /**
     * Returns the single enum constant. Each c() call still builds a new ModelMapper through
     * create().
     */
    public static a.a.a_2<ModelMapper> getInstance() { return INSTANCE; }

    @Override
    public Object c() {
        return create();
    }

    public ModelMapper create() {
        return new ModelMapper();
    }
}
