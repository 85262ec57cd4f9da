/*
 * Stand-in for Qiyu's Unicorn customer-service SDK (its chat service can't be reached from this
 * machine). It keeps what the app hands it: the app key, options, user, pages visited, unread
 * listeners, its image loader and each chat the app asks to open (OPENED_CHATS), readable by tests,
 * and opens no chat screen; the service is available while an app key is set.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    public static final List<ConsultSource> OPENED_CHATS = new ArrayList<>();
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    public static String appKey;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    public static String lastAccessUrl;
    private static YSFOptions options;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return isServiceAvailable();
    }

    public static boolean isServiceAvailable() {
        return !TextUtils.isEmpty(appKey);
    }

    /**
     * Listeners are only kept or dropped here and never called, so no unread count ever reaches
     * them; the Qiyu SDK calls them whenever the count changes.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void trackUserAccess(String url, String title) {
        lastAccessUrl = url;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        OPENED_CHATS.add(source);
    }
}
