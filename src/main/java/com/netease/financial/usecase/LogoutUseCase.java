/*
 * Builds a logout request from the token authTokenSource holds when createObservable runs and the
 * appKey fixed at construction. An exception from get() propagates out of createObservable instead
 * of reaching a subscriber through the Observable.
 */
package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * authTokenSource.get() is read at each execute() while appKey stays fixed; they reach logout() in that
 * order.
 */
public class LogoutUseCase extends BaseUseCase {
    /**
     * Kept as a source, not a token, so the value current at each call is used.
     */
    private DataSource<String> authTokenSource;
    private final String appKey;
    private final DataRepositoryApi repository;

    public LogoutUseCase(DataSource<String> authTokenSource, String appKey, DataRepositoryApi repository,
                               BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.authTokenSource = authTokenSource;
        this.appKey = appKey;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.logout(authTokenSource.get(), appKey);
    }
}
