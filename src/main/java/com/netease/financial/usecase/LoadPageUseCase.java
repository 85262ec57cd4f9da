package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * Loads one page by pageKey; both inputs are fixed at construction, so every execute() repeats the
 * same request.
 */
public class LoadPageUseCase extends BaseUseCase {
    private DataSource<String> pageSource;
    private String pageKey;

    private final DataRepositoryApi repository;

    public LoadPageUseCase(DataSource<String> pageSource, String pageKey, DataRepositoryApi repository,
                           BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.pageSource = pageSource;
        this.pageKey = pageKey;
        this.repository = repository;
    }

    /**
     * pageSource.get() runs here on the caller's thread, once per execute(), before subscribeOn
     * moves the work elsewhere.
     */
    @Override
    protected Observable createObservable() {
        return repository.checkAccessToken(pageSource.get(), pageKey);
    }
}
