package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * source.get() is called afresh on each execute(), on the calling thread, so each run uses whatever
 * it returns then.
 */
public class FetchWithSourceUseCase extends BaseUseCase {
    private DataSource<String> source;
    private final DataRepositoryApi repository;

    public FetchWithSourceUseCase(DataSource<String> source, DataRepositoryApi repository,
                                  BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.source = source;
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchUnreadCount(source.get());
    }
}
