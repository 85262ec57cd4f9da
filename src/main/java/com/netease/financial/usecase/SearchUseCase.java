package com.netease.financial.usecase;

import java.util.List;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * tags is held by reference, not copied, so list changes made before execute() reach fetchPage();
 * start and end are passed through without any check.
 */
public class SearchUseCase extends BaseUseCase {

    private final int start;
    private final int end;
    private final DataRepositoryApi repository;
    private final String name;
    private final List<String> tags;
    private final String keyword;

    public SearchUseCase(String name, List<String> tags, int start, int end, String keyword,
                         DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.name = name;
        this.tags = tags;
        this.start = start;
        this.end = end;
        this.keyword = keyword;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchPage(name, tags, start, end, keyword);
    }
}
