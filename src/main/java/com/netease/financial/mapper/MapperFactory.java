/*
 * Enum-based singleton Dagger factory whose get() returns a new EntityMapper on each call, so
 * mappers are not shared.
 */
package com.netease.financial.mapper;

import dagger.internal.Factory;

public enum MapperFactory implements Factory<EntityMapper> {

    INSTANCE;

    public static Factory<EntityMapper> getInstance() {
        return INSTANCE;
    }

    public EntityMapper createMapper() {
        return new EntityMapper();
    }

    @Override
    public EntityMapper get() {
        return createMapper();
    }
}
