/*
 * Keeps small string values and a logout flag in one named shared-preferences store. Every static
 * method reaches that store through getPrefs, which creates it lazily.
 */
package com.netease.financial.base.jsbridge;

import com.netease.financial.common.prefs.SharedPrefStore;

/**
 * LocalStore
 * To cache some global value, which can be saved in local sharedPref
 */
public class LocalStore {

    private static SharedPrefStore prefs;
    private static final String prefsName = SharedPrefStore.buildPrefName("local_storage");

    /**
     * An empty string is passed as the default for keys that were never stored.
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPrefs().putString(key, value);
    }

    public static void setUserNeedLogout(boolean needLogout) {
        getPrefs().putBoolean("user_need_logout", needLogout);
    }

    public static boolean isUserNeedLogout() {
        return getPrefs().getBoolean("user_need_logout", false);
    }

    /**
     * Opens the store on first use and reuses the same instance afterwards.
     */
    private static SharedPrefStore getPrefs()
    {
        if (prefs == null)
        {
            prefs = SharedPrefStore.forName(prefsName);
        }
        return prefs;
    }
}
