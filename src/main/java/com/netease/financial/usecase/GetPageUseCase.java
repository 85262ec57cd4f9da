/*
 * Builds a page request from five values fixed at construction, passed to repository.fetchPage in
 * the order pageName, elements, widthPixels, heightPixels, platform. The instance keeps no other
 * state, so repeated calls build identical requests unless the caller has changed the shared
 * elements list.
 */
package com.netease.financial.usecase;

import java.util.List;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * elements is held by reference, not copied, so list changes made before execute() reach fetchPage();
 * widthPixels and heightPixels are passed through without any check.
 */
public class GetPageUseCase extends BaseUseCase {

    private final int widthPixels;
    private final int heightPixels;
    private final DataRepositoryApi repository;
    private final String pageName;
    /**
     * The same List object the caller passed; a null or empty list reaches fetchPage as is.
     */
    private final List<String> elements;
    private final String platform;

    public GetPageUseCase(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform,
                         DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.pageName = pageName;
        this.elements = elements;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.platform = platform;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchPage(pageName, elements, widthPixels, heightPixels, platform);
    }
}
