package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * source.get() is read at each execute() while key stays fixed; they reach logout() in that
 * order.
 */
public class QueryWithKeyUseCase extends BaseUseCase {
    private DataSource<String> source;
    private final String key;
    private final DataRepositoryApi repository;

    public QueryWithKeyUseCase(DataSource<String> source, String key, DataRepositoryApi repository,
                               BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.source = source;
        this.key = key;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.logout(source.get(), key);
    }
}
