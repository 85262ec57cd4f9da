/*
 * Keeps the customer-service chat's web page URL, web page title and user id in one
 * shared-preference store that is opened lazily on first use. Every accessor goes through
 * getPrefs. getPrefs also loads the app name, which getChatScreenTitle uses as its fallback title.
 * Missing URL, title and user id values read back as empty strings.
 */
package com.netease.financial.base.chat;

import com.fc18.ymm.R;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.prefs.SharedPrefStore;

class ChatPrefs {
    private static final String tag = ChatPrefs.class.getSimpleName();
    private static final String prefsName = SharedPrefStore.buildPrefName("customer_service");
    private static SharedPrefStore prefs;
    private static String appName;

    /**
     * The first caller sets both prefs and appName. appName is only assigned here, so it stays
     * null until some accessor has run.
     */
    public static SharedPrefStore getPrefs() {
        if (prefs == null) {
            appName = SharedPrefStore.getAppContext().getString(R.string.app_name);
            prefs = SharedPrefStore.forName(prefsName);
        }
        return prefs;
    }

    public static void setWebUrl(String url) {
        getPrefs().putString("web_url", url);
    }

    public static String getWebUrl() {
        return getPrefs().getString("web_url", "");
    }

    public static void clearWebTitle() {
        getPrefs().remove("web_title");
    }

    public static void clearWebUrl() {
        getPrefs().remove("web_url");
    }

    public static void saveUserId(String userId) {
        Logger.debug(tag, "saveUserId:" + userId);
        getPrefs().putString("userId", userId);
    }

    public static String getUserId() {
        return getPrefs().getString("userId", "");
    }

    public static String getSavedWebTitle() {
        return getPrefs().getString("web_title", "");
    }

    public static void setWebTitle(String title) {
        getPrefs().putString("web_title", title);
    }

    public static String getChatScreenTitle() {
        // The receiver getPrefs() is evaluated before the arguments, so appName is already loaded
        // when it is used as the default.
        return getPrefs().getString("chat_screen_title", appName);
    }
}
