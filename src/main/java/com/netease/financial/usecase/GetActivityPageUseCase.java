/*
 * Wraps repository.fetchActivityPage() for the superclass, which receives the executor and
 * scheduler provider; createObservable is public here, so it can also be called directly for the
 * raw Observable.
 */
package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * Has no parameters of its own, so each execute() issues the same fetchActivityPage() call on the
 * repository.
 */
public class GetActivityPageUseCase extends BaseUseCase {

    private final DataRepositoryApi repository;

    public GetActivityPageUseCase(DataRepositoryApi repository,
                           BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchActivityPage();
    }
}
