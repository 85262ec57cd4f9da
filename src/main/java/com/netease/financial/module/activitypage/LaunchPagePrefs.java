/*
 * Stores launch-page and activity-page values as strings in one preference store, which is opened
 * lazily on first use and kept in a static field for later calls. Only the launch page has a
 * getter, and it returns an empty string when nothing was saved.
 */
package com.netease.financial.module.activitypage;

import com.netease.financial.common.prefs.SharedPrefStore;

public class LaunchPagePrefs {
    private static final String PREFS_NAME =
            SharedPrefStore.buildPrefName("advertisement");

    private static SharedPrefStore prefs;

    public static String getLaunchPage() {
        return getPrefs().getString("launch_page", "");
    }

    public static void setIconUrl(String url) {
        getPrefs().putString("activity_page_icon_url", url);
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(PREFS_NAME);
        }
        return prefs;
    }

    public static void setTitle(String title) {
        getPrefs().putString("activity_page_title", title);
    }

    public static void setUrl(String url) {
        getPrefs().putString("activity_page_url", url);
    }

    public static void setLaunchPage(String launchPage) {
        getPrefs().putString("launch_page", launchPage);
    }
}
