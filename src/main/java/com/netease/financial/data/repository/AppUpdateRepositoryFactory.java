/*
 * Creates AppUpdateRepository instances for Dagger, pulling the context, JSON converter, file
 * manager and background executor from their providers. The static create method only wraps the
 * constructor. get builds a new repository on every call, so any sharing of one instance depends
 * on how this factory is used, not on this class.
 */
package com.netease.financial.data.repository;

import android.content.Context;

import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.data.convert.JsonConverter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppUpdateRepositoryFactory implements Factory<AppUpdateRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<JsonConverter> parserProvider;
    private final Provider<FileManager> storeProvider;
    private final Provider<BackgroundExecutor> executorProvider;

    public AppUpdateRepositoryFactory(Provider<Context> contextProvider,
                                   Provider<JsonConverter> parserProvider,
                                   Provider<FileManager> storeProvider,
                                   Provider<BackgroundExecutor> executorProvider) {
        // These asserts run only when assertions are enabled, so a null provider can get past here
        // and fail later in get.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert parserProvider != null;
        this.parserProvider = parserProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert executorProvider != null;
        this.executorProvider = executorProvider;
    }

    public static Factory<AppUpdateRepository> create(Provider<Context> contextProvider,
                                               Provider<JsonConverter> parserProvider,
                                               Provider<FileManager> storeProvider,
                                               Provider<BackgroundExecutor> executorProvider) {
        return new AppUpdateRepositoryFactory(
                contextProvider, parserProvider, storeProvider, executorProvider);
    }

    @Override
    public AppUpdateRepository get() {
        // Each call resolves all four providers again; a null from any of them makes the
        // repository constructor throw IllegalArgumentException.
        return new AppUpdateRepository(
                contextProvider.get(),
                parserProvider.get(),
                storeProvider.get(),
                executorProvider.get()
        );
    }
}
