/*
 * Decides whether badges should show, from a stored unread private-message count and from the
 * latest version code kept by AppUpdatePrefs. hasAnyBadge combines those two sources into one
 * answer.
 */
package com.netease.financial.common.prefs;

import com.netease.financial.common.util.ApkInstaller;

public class BadgePrefs {
    private static final String prefName = SharedPrefStore.buildPrefName("badge");
    private static SharedPrefStore prefs;

    public static void setUnreadPrivateMessageCount(int count) {
        getPrefs().putInt("unread_private_message_count", count);
    }

    public static boolean hasNewAppVersion() {
        // With no saved update info the latest code reads as 0, so this is false for any positive
        // installed code; a saved 14 against an installed 13 gives true.
        return AppUpdatePrefs.getLatestVersionCode() > ApkInstaller.getVersionCode(SharedPrefStore.getAppContext());
    }

    public static int getUnreadPrivateMessageCount() {
        return getPrefs().getInt("unread_private_message_count", 0);
    }

    public static boolean hasUnreadPrivateMessages() {
        // Only a count above zero counts; a stored negative value reads as no unread messages.
        return getUnreadPrivateMessageCount() > 0;
    }

    public static boolean hasHomeTabBadge() {
        return false;
    }

    public static boolean hasProductTabBadge() {
        return false;
    }

    public static boolean hasInformationTabBadge() {
        return false;
    }

    public static boolean hasReservedBadge4() {
        return false;
    }

    public static boolean hasAnyBadge() {
        // Consults only the update and private-message checks, not the tab checks.
        return hasNewAppVersion() || hasUnreadPrivateMessages();
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }
}
