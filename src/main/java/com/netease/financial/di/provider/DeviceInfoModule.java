/*
 * Captures a screen size, a platform name and an access token at construction and builds them into
 * the splash screen's use cases. The presenter binding passes the injected implementation straight
 * through. The values are never re-read, so a change after construction needs a new module.
 */
package com.netease.financial.di.provider;

import com.netease.financial.base.splash.SplashPresenter;
import com.netease.financial.base.splash.SplashPresenterImpl;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.GetProtocolsUseCase;
import com.netease.financial.usecase.GetStartupConfigUseCase;

/**
 * The splash screen's module: the launch config for this screen size and platform, and the
 * protocol list for the stored access token.
 */
public class DeviceInfoModule {
    private final int widthPixels;
    private final int heightPixels;
    private final String platform;
    private final String accessToken;

    public DeviceInfoModule(int widthPixels, int heightPixels, String platform, String accessToken) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.platform = platform;
        this.accessToken = accessToken;
    }

    /**
     * Returns its argument unchanged, so the interface binding is the same object as the
     * implementation.
     */
    public SplashPresenter provideSplashPresenter(SplashPresenterImpl presenter) {
        return presenter;
    }

    public BaseUseCase createConfigUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        // Width comes before height, and both are int, so swapping them still compiles. A module
        // built with 1080, 1920 gives every config use case exactly those two numbers.
        return new GetStartupConfigUseCase(widthPixels, heightPixels, platform, repository, executor, schedulerProvider);
    }

    public BaseUseCase createProtocolsUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new GetProtocolsUseCase(accessToken, repository, executor, schedulerProvider);
    }
}
