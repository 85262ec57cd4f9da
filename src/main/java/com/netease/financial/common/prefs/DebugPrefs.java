/*
 * Reads debug overrides from a preference file: a domain that falls back to UrlConfig.hostUrl, an
 * optional port, and a toast-debug switch.
 */
package com.netease.financial.common.prefs;

import com.netease.financial.common.url.UrlConfig;

public class DebugPrefs {
    private static final String prefName = SharedPrefStore.buildPrefName("debug");
    private static SharedPrefStore prefs;

    public static String getDomainBody() {
        return getPrefs().getString("domain_body", UrlConfig.hostUrl);
    }

    public static String getDomainPort() {
        String port = getPrefs().getString("domain_port", "");
        // An explicit :80 is dropped so the bare domain is used; any other stored value is
        // returned unchanged, and an unset port reads as empty.
        if (":80".equals(port)) {
            port = "";
        }
        return port;
    }

    public static boolean isToastDebugOpen() {
        return getPrefs().getBoolean("is_toast_debug_open", false);
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }
}
