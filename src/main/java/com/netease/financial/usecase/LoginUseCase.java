/*
 * Turns two sources and a fixed appKey into one login request on each createObservable call,
 * reading both sources afresh each time so new credentials need no new instance. If either get()
 * throws, the exception leaves createObservable itself rather than arriving through the returned
 * Observable, and clientSecretSource.get() is skipped when the first one throws.
 */
package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * clientIdSource.get() is evaluated before clientSecretSource.get() by Java's left-to-right argument order,
 * both on the caller's thread; swapping the sources swaps the first two arguments of
 * login().
 */
public class LoginUseCase extends BaseUseCase {
    private final DataSource<String> clientIdSource;
    private final DataSource<String> clientSecretSource;
    private final String appKey;
    private final DataRepositoryApi repository;

    public LoginUseCase(DataSource<String> clientIdSource, DataSource<String> clientSecretSource, String appKey,
                                DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.clientIdSource = clientIdSource;
        this.clientSecretSource = clientSecretSource;
        this.appKey = appKey;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.login(clientIdSource.get(), clientSecretSource.get(), appKey);
    }
}
