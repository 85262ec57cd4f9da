/*
 * Supplies the main and home screens with two presenter bindings that pass their argument straight
 * through. Four factories each build a fresh use case around the caller's repository, executor and
 * scheduler provider. Fields set once in the constructor decide which values each use case
 * receives, and the activity-page use case takes none of them.
 */
package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.module.home.HomePresenter;
import com.netease.financial.module.home.HomePresenterImpl;
import com.netease.financial.module.main.MainPresenter;
import com.netease.financial.module.main.MainPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.GetActivityPageUseCase;
import com.netease.financial.usecase.GetAppUpdateUseCase;
import com.netease.financial.usecase.GetUnreadCountUseCase;
import com.netease.financial.usecase.LogoutUseCase;

public class MainModule {

    /**
     * Shared by the use cases from createGetUnreadCountUseCase and createLogoutUseCase.
     */
    private final DataSource<String> accessTokenSource;

    private final String appName;

    /**
     * Passed to the update check as a plain int and read nowhere else in this class.
     */
    private final int versionCode;

    private final String appSecret;

    public MainModule(DataSource<String> accessTokenSource, String appName, int versionCode, String appSecret) {
        this.accessTokenSource = accessTokenSource;
        this.appName = appName;
        this.versionCode = versionCode;
        this.appSecret = appSecret;
    }

    /**
     * Binds the interface to its implementation and returns the same instance. provideMainPresenter
     * does the same.
     */
    HomePresenter provideHomePresenter(HomePresenterImpl presenter) {
        return presenter;
    }

    MainPresenter provideMainPresenter(MainPresenterImpl presenter) {
        return presenter;
    }

    /**
     * Update checks get the app name and version code, but no token source or key.
     */
    BaseUseCase createGetAppUpdateUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new GetAppUpdateUseCase(appName, versionCode, repository, executor, schedulerProvider);
    }

    BaseUseCase createGetUnreadCountUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new GetUnreadCountUseCase(accessTokenSource, repository, executor, schedulerProvider);
    }

    /**
     * Logout is the only use case in this class that gets appSecret, alongside the shared token
     * source.
     */
    BaseUseCase createLogoutUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new LogoutUseCase(accessTokenSource, appSecret, repository, executor, schedulerProvider);
    }

    /**
     * Built from the three per-call collaborators alone, so it does not depend on how this module
     * was constructed.
     */
    BaseUseCase createGetActivityPageUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new GetActivityPageUseCase(repository, executor, schedulerProvider);
    }
}
