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
import com.netease.financial.usecase.FetchAllUseCase;
import com.netease.financial.usecase.FetchByIndexUseCase;
import com.netease.financial.usecase.FetchWithSourceUseCase;
import com.netease.financial.usecase.QueryWithKeyUseCase;

/**
 * Builds the home and main presenters and four use cases. The constructor values are fixed for the
 * module's life.
 */
public class MainModule {

    /**
     * Shared by the use cases from createMainRouter and createMainAdapter.
     */
    private final DataSource<String> baseUrlProvider;

    private final String appName;

    private final int versionCode;

    private final String channel;

    public MainModule(DataSource<String> baseUrlProvider, String appName, int versionCode, String channel) {
        this.baseUrlProvider = baseUrlProvider;
        this.appName = appName;
        this.versionCode = versionCode;
        this.channel = channel;
    }

    /**
     * Binds the interface to its implementation and returns the same instance. provideMainPage
     * does the same.
     */
    HomePresenter provideMainView(HomePresenterImpl mp) {
        return mp;
    }

    MainPresenter provideMainPage(MainPresenterImpl mp) {
        return mp;
    }

    BaseUseCase createMainInteractor(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new FetchByIndexUseCase(appName, versionCode, conf, be, ol);
    }

    BaseUseCase createMainRouter(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new FetchWithSourceUseCase(baseUrlProvider, conf, be, ol);
    }

    BaseUseCase createMainAdapter(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new QueryWithKeyUseCase(baseUrlProvider, channel, conf, be, ol);
    }

    /**
     * Uses no module field, only the three injected arguments.
     */
    BaseUseCase createMainPresenter(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new FetchAllUseCase(conf, be, ol);
    }
}
