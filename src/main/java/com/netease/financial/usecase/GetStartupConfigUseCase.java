/*
 * Wraps repository.fetchStartupConfig with the screen size and platform fixed at construction; the
 * executor and scheduler provider only go to the superclass.
 */
package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * widthPixels, heightPixels and platform go to fetchStartupConfig() unchecked and in that order; build a new instance to ask
 * for another size.
 */
public class GetStartupConfigUseCase extends BaseUseCase {
    /**
     * Width comes first in both the constructor and the call, so arguments a caller swaps reach
     * the repository swapped.
     */
    private final int widthPixels;
    private final int heightPixels;
    private final String platform;
    private final DataRepositoryApi repository;

    public GetStartupConfigUseCase(int widthPixels, int heightPixels, String platform,
                        DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.platform = platform;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchStartupConfig(widthPixels, heightPixels, platform);
    }
}
