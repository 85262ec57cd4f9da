/*
 * Chooses and builds the DataRepository implementation, sharing one AppUpdateCache between the
 * network-backed and the cache-only variants.
 */
package com.netease.financial.data.repository.datasource;

import android.content.Context;

import com.netease.financial.data.net.NfsDataService;
import com.netease.financial.data.net.RestDataSource;
import com.netease.financial.data.repository.AppUpdateCache;

public class RepositoryFactory {

    private final Context appContext;
    private final AppUpdateCache cache;

    public RepositoryFactory(Context context, AppUpdateCache cache) {
        // Both arguments are required, and a null in either one fails here instead of on first
        // use.
        if (context == null || cache == null) {
            throw new IllegalArgumentException(
                    "Constructor parameters cannot be null!!!");
        }
        // Only the application context is kept, so an Activity that is passed in is not retained
        // by the repositories built later.
        this.appContext = context.getApplicationContext();
        this.cache = cache;
    }

    public DataRepository createNetworkRepository() {
        NfsDataService dataService = new RestDataSource(appContext);
        return new CachingRepository(dataService, cache);
    }

    /**
     * Example: an expired cache gives a network repository whatever hasCache says; an unexpired
     * but empty cache also gives one; only unexpired data with hasCache true gives an
     * OfflineRepository.
     */
    public DataRepository createRepository() {
        // Serve from the cache only while it holds data that has not expired
        return cache.isExpired() || !cache.hasCache() ? createNetworkRepository() : new OfflineRepository(cache);
    }

}
