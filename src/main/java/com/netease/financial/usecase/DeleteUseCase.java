package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * The key is fixed at construction, so calling execute() again sends the same delete to the
 * repository.
 */
public class DeleteUseCase extends BaseUseCase {
    private String key;
    DataRepositoryApi repository;

    public DeleteUseCase(String key, DataRepositoryApi repository,
                         BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.key = key;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchProtocols(key);
    }
}
