/*
 * Keeps the time the app update cache was last written, in the pref_nfs_cache preference file, and
 * reports the cache as expired once more than that limit has passed.
 */
package com.netease.financial.data.repository;

import com.netease.financial.common.prefs.SharedPrefStore;

public class UpdateCacheTimer {
    private static final String prefName = SharedPrefStore.buildPrefName("cache");
    private static SharedPrefStore prefs;

    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    private static final long CACHE_EXPIRATION = 1000L * 60L * 5L;

    /**
     * Protected, so it is reachable from this package, such as AppUpdateRepository, and from
     * subclasses.
     */
    protected static void markCached() {
        getPrefs().putLong("last_app_update_info_cached_time", System.currentTimeMillis());
    }

    public static boolean isCacheExpired() {
        // With no saved time the cached time is 0, so expired is true; a clock set backwards gives
        // a negative difference and the cache counts as fresh.
        return (System.currentTimeMillis() - getCachedTime()) > CACHE_EXPIRATION;
    }

    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }

    private static long getCachedTime() {
        return getPrefs().getLong("last_app_update_info_cached_time", 0L);
    }
}
