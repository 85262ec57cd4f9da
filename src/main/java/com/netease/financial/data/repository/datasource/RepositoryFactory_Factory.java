/*
 * Dagger factory that creates RepositoryFactory instances from a Context and an AppUpdateCache
 * supplied by their providers.
 */
package com.netease.financial.data.repository.datasource;

import android.content.Context;

import com.netease.financial.data.repository.AppUpdateCache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory_Factory implements Factory<RepositoryFactory> {

    private final Provider<Context> contextProvider;
    private final Provider<AppUpdateCache> cacheProvider;

    public RepositoryFactory_Factory(
            Provider<Context> contextProvider, Provider<AppUpdateCache> cacheProvider) {

        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails with a NullPointerException in get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public RepositoryFactory get() {
        // Builds a new RepositoryFactory on each get(), fetching both dependencies from the
        // providers at that moment.
        return new RepositoryFactory(contextProvider.get(), cacheProvider.get());
    }

    public static Factory<RepositoryFactory> create(
            Provider<Context> contextProvider, Provider<AppUpdateCache> cacheProvider) {
        return new RepositoryFactory_Factory(contextProvider, cacheProvider);
    }

}
