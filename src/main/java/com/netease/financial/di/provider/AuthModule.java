package com.netease.financial.di.provider;

import com.netease.financial.module.authentication.AuthenticationPresenter;
import com.netease.financial.module.authentication.AuthenticationPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.CombinedQueryUseCase;

/**
 * Holds the values shared by every CombinedQueryUseCase built here. They are fixed at
 * construction, so different ones need a new module.
 */
public class AuthModule {

    private final DataSource<String> apiKeyProvider;

    private final DataSource<String> tokenProvider;

    private final String version;

    public AuthModule(DataSource<String> apiKeyProvider, DataSource<String> tokenProvider, String version) {
        this.apiKeyProvider = apiKeyProvider;
        this.tokenProvider = tokenProvider;
        this.version = version;
    }

    /**
     * Binds the presenter interface to its implementation and returns the same instance.
     */
    AuthenticationPresenter provideAuthView(AuthenticationPresenterImpl presenter) {
        return presenter;
    }

    /**
     * conf, be and ol follow the three module fields in this order.
     */
    BaseUseCase createAuthRequest(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new CombinedQueryUseCase(apiKeyProvider, tokenProvider, version, conf, be, ol);
    }
}
