package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * Has no parameters of its own, so each execute() issues the same fetchUserProfile() call on the
 * repository.
 */
public class FetchAllUseCase extends BaseUseCase {

    private final DataRepositoryApi repository;

    public FetchAllUseCase(DataRepositoryApi repository,
                           BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchUserProfile();
    }
}
