package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * key and index are final and passed to fetchAppUpdate() as given; a negative index or null key is
 * not checked here.
 */
public class FetchByIndexUseCase extends BaseUseCase {
    private final String key;
    private final int index;
    private final DataRepositoryApi repository;

    public FetchByIndexUseCase(String key, int index, DataRepositoryApi repository,
                               BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.key = key;
        this.index = index;
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchAppUpdate(key, index);
    }
}
