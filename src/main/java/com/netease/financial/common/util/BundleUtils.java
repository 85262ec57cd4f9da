/*
 * Converts an Android Bundle into a JSONObject, descending into nested Bundles.
 */
package com.netease.financial.common.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {

    /**
     * 将Bundle转为JSONObject
     * 
     * @param bundle
     * @return
     * @throws org.json.JSONException
     */
    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        // A null or empty bundle gives an empty object, not null.
        if (bundle == null || bundle.isEmpty()) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only these five boxed types are copied; any other value type, or a null value, is
            // skipped without notice.
            if (value instanceof String || value instanceof Boolean
                    || value instanceof Integer || value instanceof Long
                    || value instanceof Double) {

                json.put(key, value);
            } else if (value instanceof Bundle) {
                // A nested Bundle becomes a nested JSONObject through recursion.
                json.put(key, bundleToJson((Bundle) value));
            }
        }
        return json;
    }
}
