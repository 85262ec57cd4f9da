/*
 * Dagger factory enum whose single constant builds a new JsonConverter on each get() or create()
 * call.
 */
package com.netease.financial.data.convert;

public enum JsonConverterFactory implements dagger.internal.Factory {
    INSTANCE;

    public static dagger.internal.Factory<JsonConverter> getInstance() { return INSTANCE; }

    @Override
    public Object get() {
        return create();
    }

    public JsonConverter create() {
        return new JsonConverter();
    }
}
