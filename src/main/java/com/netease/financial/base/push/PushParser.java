/*
 * Reads the message text and the extras JSON from a push bundle, then pulls typed fields from the
 * JSON with fallbacks: pushType defaults to default and badge defaults to 0.
 */
package com.netease.financial.base.push;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

    public static String getMessage(Bundle bundle) {
        return bundle.getString(JPushInterface.EXTRA_MESSAGE);
    }

    public static String getPushType(JSONObject extraJson) {
        return extraJson.optString("pushType", "default");
    }

    public static int getBadge(JSONObject extraJson) {
        return extraJson.optInt("badge", 0);
    }

    public static JSONObject getExtraJson(Bundle bundle) {

        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Starts as an empty object so the result is never null: missing, empty or malformed
        // extras all yield {}, which gives pushType default.
        JSONObject extraJson = new JSONObject();

        if (!TextUtils.isEmpty(extra)) {
            try {
                extraJson = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return extraJson;
    }

}
