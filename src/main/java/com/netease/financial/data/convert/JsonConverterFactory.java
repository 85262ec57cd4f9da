package com.netease.financial.data.convert;

public enum JsonConverterFactory implements a.a.a_2 {
    INSTANCE;

    public static a.a.a_2<JsonConverter> getInstance() { return INSTANCE; }

    @Override
    public Object c() {
        return create();
    }

    /**
     * Each call returns a new JsonConverter with its own Gson.
     */
    public JsonConverter create() {
        return new JsonConverter();
    }
}
