/*
 * Stand-in for Qiyu's Unicorn customer-service SDK (its chat service can't be reached from this
 * machine). It keeps what the app hands it: the app key, options, user, pages visited, unread
 * listeners and each chat the app asks to open (OPENED_CHATS), and opens no chat screen.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    public static final List<ConsultSource> OPENED_CHATS = new ArrayList<>();
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static String appKey;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;
    private static String lastAccessUrl;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        appKey = key;
        options = ysfOptions;
        return isServiceAvailable();
    }

    public static boolean isServiceAvailable() {
        return !TextUtils.isEmpty(appKey);
    }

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
