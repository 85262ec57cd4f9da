/*
 * Hands appName and versionCode, both fixed at construction, to repository.fetchAppUpdate, so one
 * instance always asks about the same build, and asking about a newer build needs a new instance.
 * The executor and scheduler provider go only to the superclass.
 */
package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * appName and versionCode are final and passed to fetchAppUpdate() as given; a negative versionCode or null appName is
 * not checked here.
 */
public class GetAppUpdateUseCase extends BaseUseCase {
    private final String appName;
    private final int versionCode;
    private final DataRepositoryApi repository;

    public GetAppUpdateUseCase(String appName, int versionCode, DataRepositoryApi repository,
                               BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.appName = appName;
        this.versionCode = versionCode;
        this.repository = repository;
    }

    @Override
    public Observable createObservable() {
        return repository.fetchAppUpdate(appName, versionCode);
    }
}
