package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * firstSource.get() is evaluated before secondSource.get() by Java's left-to-right argument order,
 * both on the caller's thread; swapping the sources swaps the first two arguments of
 * login().
 */
public class CombinedQueryUseCase extends BaseUseCase {
    private final DataSource<String> firstSource;
    private final DataSource<String> secondSource;
    private final String key;
    private final DataRepositoryApi repository;

    public CombinedQueryUseCase(DataSource<String> firstSource, DataSource<String> secondSource, String key,
                                DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.key = key;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.login(firstSource.get(), secondSource.get(), key);
    }
}
