package com.netease.financial.data.repository;

import com.netease.financial.data.convert.ModelMapper;
import com.netease.financial.data.repository.datasource.RepositoryFactory;

public final class DataRepository_Factory implements dagger.internal.Factory {

    private final javax.inject.Provider<RepositoryFactory> apiProvider;
    private final javax.inject.Provider<ModelMapper> mapperProvider;

    public DataRepository_Factory(javax.inject.Provider<RepositoryFactory> apiProvider, javax.inject.Provider<ModelMapper> mapperProvider) {
        // These checks run only when Java assertions are enabled. Otherwise null providers are
        // accepted here and fail later in newRepository.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
    }

    public static dagger.internal.Factory<DataRepository> create(javax.inject.Provider<RepositoryFactory> apiProvider, javax.inject.Provider<ModelMapper> mapperProvider) {
        return new DataRepository_Factory(apiProvider, mapperProvider);
    }

    @Override
    public Object get() {
        return newRepository();
    }

    /**
     * Both providers are resolved on every call, so each repository gets whatever they supply at
     * that moment.
     */
    public DataRepository newRepository() {
        return new DataRepository(apiProvider.get(), mapperProvider.get());
    }
}
