package com.netease.financial.base.splash;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new SplashPresenterImpl on every get() and caches nothing, so each caller gets its own
 * presenter with fresh values from all three providers.
 */
public final class SplashPresenterProvider implements Factory<SplashPresenterImpl> {

    private final Provider<BaseUseCase> mDataProvider;

    private final Provider<BaseUseCase> mCacheProvider;

    private final Provider<EntityMapper> mMapperProvider;

    /**
     * Both use-case providers have the same type, so swapping data and cache still compiles. Keep
     * this order, which is the order the presenter receives them.
     */
    public SplashPresenterProvider( Provider<BaseUseCase> dataProvider, Provider<BaseUseCase> cacheProvider, Provider<EntityMapper> mapperProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later, at get().
        assert dataProvider != null;
        mDataProvider = dataProvider;
        assert cacheProvider != null;
        mCacheProvider = cacheProvider;
        assert mapperProvider != null;
        mMapperProvider = mapperProvider;
    }

    public static Factory<SplashPresenterImpl> create(Provider<BaseUseCase> dataProvider, Provider<BaseUseCase> cacheProvider, Provider<EntityMapper> mapperProvider) {
        return new SplashPresenterProvider(dataProvider, cacheProvider, mapperProvider);
    }

    public SplashPresenterImpl createPresenter() {
        return new SplashPresenterImpl(mDataProvider.get(), mCacheProvider.get(), mMapperProvider.get());
    }

    @Override
    public SplashPresenterImpl get() {
        return createPresenter();
    }
}
