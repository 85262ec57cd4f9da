/*
 * Keeps two independent tables from push type to callback, one for opened notifications and one
 * for received messages; a setter replaces any earlier callback for that type, and a getter
 * returns null when none is set.
 */
package com.netease.financial.base.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushCallbackRegistry {

    public interface Callback {
        void onPushEvent(Context context, String message, JSONObject extras);
    }

    private Map<String, Callback> openedCallbacks = new HashMap<>();
    private Map<String, Callback> messageCallbacks = new HashMap<>();

    public Callback getOpenedCallback(String pushType) {
        return openedCallbacks.get(pushType);
    }

    public void setOpenedCallback(String pushType, Callback callback) {
        openedCallbacks.put(pushType, callback);
    }

    public Callback getMessageCallback(String pushType) {
        return messageCallbacks.get(pushType);
    }

    public void setMessageCallback(String pushType, Callback callback) {
        this.messageCallbacks.put(pushType, callback);
    }
}
