/*
 * Stand-in for the JSON helper library the app names (not served): reads a JSON array of strings.
 */
package cn.thirdparty.json.util.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String[] optStringArray(JSONObject json, String key, String[] defaultValue) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }
}
