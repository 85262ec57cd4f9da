package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * offset, limit and keyword go to fetchStartupConfig() unchecked and in that order; build a new instance to ask
 * for another range.
 */
public class QueryUseCase extends BaseUseCase {
    private final int offset;
    private final int limit;
    private final String keyword;
    private final DataRepositoryApi repository;

    public QueryUseCase(int offset, int limit, String keyword,
                        DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.offset = offset;
        this.limit = limit;
        this.keyword = keyword;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchStartupConfig(offset, limit, keyword);
    }
}
