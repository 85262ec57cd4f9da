/*
 * Dagger factory that builds a splash presenter from three injected providers. Each get() call
 * delegates to createPresenter, which pulls one value from each provider and passes them to a new
 * SplashPresenterImpl, so every call returns a separate presenter.
 */
package com.netease.financial.base.splash;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SplashPresenterProvider implements Factory<SplashPresenterImpl> {

    private final Provider<BaseUseCase> mConfigUseCaseProvider;

    private final Provider<BaseUseCase> mProtocolsUseCaseProvider;

    private final Provider<EntityMapper> mMapperProvider;

    /**
     * Both use-case providers share the type BaseUseCase, so only argument order tells them apart
     * and swapping them still compiles. The null asserts run only when assertions are enabled.
     */
    public SplashPresenterProvider( Provider<BaseUseCase> configUseCaseProvider, Provider<BaseUseCase> protocolsUseCaseProvider, Provider<EntityMapper> mapperProvider) {
        assert configUseCaseProvider != null;
        mConfigUseCaseProvider = configUseCaseProvider;
        assert protocolsUseCaseProvider != null;
        mProtocolsUseCaseProvider = protocolsUseCaseProvider;
        assert mapperProvider != null;
        mMapperProvider = mapperProvider;
    }

    public static Factory<SplashPresenterImpl> create(Provider<BaseUseCase> configUseCaseProvider, Provider<BaseUseCase> protocolsUseCaseProvider, Provider<EntityMapper> mapperProvider) {
        return new SplashPresenterProvider(configUseCaseProvider, protocolsUseCaseProvider, mapperProvider);
    }

    public SplashPresenterImpl createPresenter() {
        return new SplashPresenterImpl(mConfigUseCaseProvider.get(), mProtocolsUseCaseProvider.get(), mMapperProvider.get());
    }

    @Override
    public SplashPresenterImpl get() {
        return createPresenter();
    }
}
