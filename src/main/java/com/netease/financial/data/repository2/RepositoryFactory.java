package com.netease.financial.data.repository2;

import com.netease.financial.data.convert.ModelMapper;
import com.netease.financial.data.repository2.datasource.DataStoreFactory;

public final class RepositoryFactory implements a.a.a_2 {

    private final javax.a.a_2<DataStoreFactory> apiProvider;
    private final javax.a.a_2<ModelMapper> mapperProvider;

    public RepositoryFactory(javax.a.a_2<DataStoreFactory> apiProvider, javax.a.a_2<ModelMapper> mapperProvider) {
        // These checks run only when Java assertions are enabled. Otherwise null providers are
        // accepted here and fail later in newRepository.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
    }

    public static a.a.a_2<DataRepository> create(javax.a.a_2<DataStoreFactory> apiProvider, javax.a.a_2<ModelMapper> mapperProvider) {
        return new RepositoryFactory(apiProvider, mapperProvider);
    }

    @Override
    public Object c() {
        return newRepository();
    }

    /**
     * Both providers are resolved on every call, so each repository gets whatever they supply at
     * that moment.
     */
    public DataRepository newRepository() {
        return new DataRepository(apiProvider.c(), mapperProvider.c());
    }
}
