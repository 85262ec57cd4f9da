/*
 * Fetches the unread count for whichever token authTokenSource returns when createObservable runs.
 * The source object is kept, so a token that changes between calls is picked up without a new
 * instance.
 */
package com.netease.financial.usecase;

import com.netease.financial.source.DataSource;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * authTokenSource.get() is called afresh on each execute(), on the calling thread, so each run uses whatever
 * it returns then.
 */
public class GetUnreadCountUseCase extends BaseUseCase {
    /**
     * Not final, though only the constructor assigns it.
     */
    private DataSource<String> authTokenSource;
    private final DataRepositoryApi repository;

    public GetUnreadCountUseCase(DataSource<String> authTokenSource, DataRepositoryApi repository,
                                  BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.authTokenSource = authTokenSource;
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchUnreadCount(authTokenSource.get());
    }
}
