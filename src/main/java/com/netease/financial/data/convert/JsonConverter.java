/*
 * Converts app update data between JSON text and AppUpdateEntity using one shared Gson instance.
 * Both public methods hand off to private generic helpers.
 */
package com.netease.financial.data.convert;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.financial.data.model.AppUpdateEntity;

public class JsonConverter {

    private final Gson gson = new Gson();

    /**
     * Returns null when Gson throws JsonSyntaxException, after printing its stack trace, so
     * parseAppUpdate callers must expect null for malformed JSON.
     */
    private <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String toJson(Object object) { return gson.toJson(object); }

    public AppUpdateEntity parseAppUpdate(String json) {
        return fromJson(json, AppUpdateEntity.class);
    }

    public String serializeAppUpdate(AppUpdateEntity entity) {
        return toJson(entity);
    }
}
