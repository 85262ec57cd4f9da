/*
 * Stores one string of user protocol content in its own preference file and returns an empty
 * string until something is saved.
 */
package com.netease.financial.common.prefs;

public class ProtocolPrefs {
    private static final String prefName = SharedPrefStore.buildPrefName("app_protocol");
    private static SharedPrefStore prefs;

    public static String getUserProtocols() {
        return getPrefs().getString("user_protocols", "");
    }

    /**
     * Overwrites earlier content; apply makes the value readable at once while the disk write
     * happens in the background.
     */
    public static void setUserProtocols(String content) {
        getPrefs().putString("user_protocols", content);
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }
}
