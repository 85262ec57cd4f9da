/*
 * Maps each download URL to a long ID in its own preference file, keying the entry by the URL with
 * a fixed prefix.
 */
package com.netease.financial.common.prefs;

public class DownloadPrefs {
    private static final String prefName = SharedPrefStore.buildPrefName("download");
    private static SharedPrefStore prefs;

    public static long getDownloadId(String url) {
        // Returns -1 when no ID is stored for this URL.
        return getPrefs().getLong(buildDownloadKey(url), -1L);
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }

    public static void setDownloadId(String url, long id) {
        getPrefs().putLong(buildDownloadKey(url), id);
    }

    /**
     * The whole URL is part of the key, so URLs that differ in any character, such as a query
     * string, get separate entries.
     */
    private static String buildDownloadKey(String url) {
        return "download_id_" + url;
    }
}
