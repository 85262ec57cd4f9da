package com.netease.financial.di.provider;

import com.netease.financial.module.authentication.AuthenticationPresenter;
import com.netease.financial.module.authentication.AuthenticationPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.LoginUseCase;

/**
 * Holds the values shared by every LoginUseCase built here. They are fixed at
 * construction, so different ones need a new module.
 */
public class AuthModule {

    private final DataSource<String> clientIdSource;

    private final DataSource<String> passwordSource;

    private final String appSecret;

    public AuthModule(DataSource<String> clientIdSource, DataSource<String> passwordSource, String appSecret) {
        this.clientIdSource = clientIdSource;
        this.passwordSource = passwordSource;
        this.appSecret = appSecret;
    }

    /**
     * Binds the presenter interface to its implementation and returns the same instance.
     */
    AuthenticationPresenter provideAuthenticationPresenter(AuthenticationPresenterImpl presenter) {
        return presenter;
    }

    /**
     * repository, executor and schedulerProvider follow the three module fields in this order.
     */
    BaseUseCase createLoginUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new LoginUseCase(clientIdSource, passwordSource, appSecret, repository, executor, schedulerProvider);
    }
}
