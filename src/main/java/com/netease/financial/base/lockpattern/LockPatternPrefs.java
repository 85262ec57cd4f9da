/*
 * Static accessors over a single SharedPrefStore for the lock feature: the current user id, client
 * id, last background time, login-timeout flag, failed-attempt counters and per-user salts. The
 * store is opened on first access and then reused. Each getter supplies a default when its key is
 * absent.
 */
package com.netease.financial.base.lockpattern;

import com.netease.financial.common.prefs.SharedPrefStore;

public class LockPatternPrefs {

    private static final String logTag = LockPatternPrefs.class.getSimpleName();

    private static final String prefsName = SharedPrefStore.buildPrefName("lock_pattern");
    private static SharedPrefStore prefs;

    public static long getLastBackgroundTime() {
        // Defaults to the current time, so with nothing recorded the idle check sees no elapsed
        // time and no timeout follows.
        return getPrefs().getLong("last_app_enter_background_time", System.currentTimeMillis());
    }

    public static long getUserSalt(String userId) {
        // 0 means no salt; CredentialManager responds by creating one.
        return getPrefs().getLong(userSaltKey(userId), 0L);
    }

    public static void setFailedAttempts(int failedAttempts) {
        getPrefs().putInt("failed_attempts_since_last_timeout", failedAttempts);
    }

    public static void setLastBackgroundTime(long millis) {
        getPrefs().putLong("last_app_enter_background_time", millis);
    }

    public static void setUserSalt(long salt, String userId) {
        getPrefs().putLong(userSaltKey(userId), salt);
    }

    public static void setLoginTimedOut(boolean timedOut) {
        getPrefs().putBoolean("login_time_out", timedOut);
    }

    public static void setFailedAttemptTimeoutMillis(long millis) {
        getPrefs().putLong("failed_attempt_timeout_millis", millis);
    }

    public static void setUserId(String userId) {
        getPrefs().putString("userId", userId);
    }

    public static void setAppInBackground(boolean appInBackground) {
        getPrefs().putBoolean("app_in_background", appInBackground);
    }

    public static boolean isLoginTimedOut() {
        return getPrefs().getBoolean("login_time_out", false);
    }

    public static void setClientId(String clientId) {
        getPrefs().putString("clientId", clientId);
    }

    public static boolean isAppInBackground() {
        return getPrefs().getBoolean("app_in_background", false);
    }

    public static String getUserId() {
        // Returns "" rather than null when unset, and the manager's TextUtils.isEmpty checks treat
        // that as no logged-in user.
        return getPrefs().getString("userId", "");
    }

    private static String userSaltKey(String userId) {
        // The user id is appended to a fixed prefix, so each user keeps a separate salt entry.
        return "lock_pattern_salt_user_" + userId;
    }

    public static String getClientId() {
        return getPrefs().getString("clientId", "");
    }

    public static long getFailedAttemptTimeoutMillis() {
        return getPrefs().getLong("failed_attempt_timeout_millis", 0L);
    }

    public static int getFailedAttemptsSinceLastTimeout() {
        return getPrefs().getInt("failed_attempts_since_last_timeout", 0);
    }

    private static SharedPrefStore getPrefs() {
        // The first call opens the store under its built name; later calls reuse the cached
        // instance.
        if (null == prefs) {
            prefs = SharedPrefStore.forName(prefsName);
        }
        return prefs;
    }
}
