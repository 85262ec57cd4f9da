/*
 * Builds one access-token check per createObservable call: the token is read from authTokenSource
 * at that moment, while appKey stays as given to the constructor, and both go to
 * repository.checkAccessToken. The executor and scheduler provider are only handed to the
 * superclass.
 */
package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * Checks the token from authTokenSource with appKey; both are fixed at construction, so every execute() repeats the
 * same request.
 */
public class CheckAccessTokenUseCase extends BaseUseCase {
    /**
     * Not final, but assigned only in the constructor; the source object is kept, not its value.
     */
    private DataSource<String> authTokenSource;
    private String appKey;

    private final DataRepositoryApi repository;

    public CheckAccessTokenUseCase(DataSource<String> authTokenSource, String appKey, DataRepositoryApi repository,
                           BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.authTokenSource = authTokenSource;
        this.appKey = appKey;
        this.repository = repository;
    }

    /**
     * authTokenSource.get() runs here on the caller's thread, once per execute(), before subscribeOn
     * moves the work elsewhere.
     */
    @Override
    protected Observable createObservable() {
        return repository.checkAccessToken(authTokenSource.get(), appKey);
    }
}
