package com.netease.financial.base.lockpattern.patternunlock;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Raw Factory type: get returns Object, so callers must cast to PatternUnlockPresenterImpl.
 */
public final class PatternUnlockPresenterImpl_Factory
             implements Factory {
    private final Provider<BaseUseCase> modelProvider;

    private final Provider<EntityMapper> routerProvider;

    public PatternUnlockPresenterImpl_Factory(
            Provider<BaseUseCase> modelProvider,
             Provider<EntityMapper> routerProvider) {

        assert modelProvider != null;
        this.modelProvider = modelProvider;

        assert routerProvider != null;
        this.routerProvider = routerProvider;
    }

    public static
            Factory<PatternUnlockPresenterImpl>
            create(
                    Provider<BaseUseCase> modelProvider,
                    Provider<EntityMapper> routerProvider) {
        return new PatternUnlockPresenterImpl_Factory(modelProvider, routerProvider);
    }

    /** Proxies {@link PatternUnlockPresenterImpl#PatternUnlockPresenterImpl} */
    public PatternUnlockPresenterImpl newInstance() {

        return new PatternUnlockPresenterImpl(modelProvider.get(), routerProvider.get());
    }

    @Override
    public Object get() {
        // Every call builds a new presenter from fresh provider values. Nothing is cached here.
        return newInstance();
    }
}
