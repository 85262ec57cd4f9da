/*
 * Dagger factory for PatternUnlockPresenterImpl. It holds providers for the use case and the
 * mapper. Each call to get or newInstance asks both providers and builds a new presenter from
 * their values. Because the class implements the raw Factory type, get returns Object, while
 * create hands back the same object as a typed Factory<PatternUnlockPresenterImpl>.
 */
package com.netease.financial.base.lockpattern.patternunlock;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PatternUnlockPresenterImpl_Factory
             implements Factory {
    private final Provider<BaseUseCase> checkAccessTokenUseCaseProvider;

    private final Provider<EntityMapper> mapperProvider;

    public PatternUnlockPresenterImpl_Factory(
            Provider<BaseUseCase> checkAccessTokenUseCaseProvider,
             Provider<EntityMapper> mapperProvider) {

        // Both null checks are asserts, so they apply only when assertions are enabled.
        assert checkAccessTokenUseCaseProvider != null;
        this.checkAccessTokenUseCaseProvider = checkAccessTokenUseCaseProvider;

        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
    }

    public static
            Factory<PatternUnlockPresenterImpl>
            create(
                    Provider<BaseUseCase> checkAccessTokenUseCaseProvider,
                    Provider<EntityMapper> mapperProvider) {
        return new PatternUnlockPresenterImpl_Factory(checkAccessTokenUseCaseProvider, mapperProvider);
    }

    /** Proxies {@link PatternUnlockPresenterImpl#PatternUnlockPresenterImpl} */
    public PatternUnlockPresenterImpl newInstance() {

        return new PatternUnlockPresenterImpl(checkAccessTokenUseCaseProvider.get(), mapperProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
