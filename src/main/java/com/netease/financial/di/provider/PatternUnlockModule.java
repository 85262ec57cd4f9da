/*
 * Supplies the pattern-unlock screen. The presenter binding hands back the implementation it was
 * given. The factory combines the stored token source and key with the caller's repository,
 * executor and scheduler provider to make a token-check use case.
 */
package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenter;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.CheckAccessTokenUseCase;

/**
 * appSecret is fixed at construction, so another key needs a new module.
 */
public class PatternUnlockModule {

    private final DataSource<String> accessTokenSource;

    private final String appSecret;

    public PatternUnlockModule(DataSource<String> accessTokenSource, String appSecret) {
        this.accessTokenSource = accessTokenSource;
        this.appSecret = appSecret;
    }

    /**
     * Both methods here are public, so code outside this package can call them directly.
     */
    public PatternUnlockPresenter providePatternUnlockPresenter(PatternUnlockPresenterImpl presenter) {
        return presenter;
    }

    /**
     * Each call builds a new CheckAccessTokenUseCase, and every one shares the same accessTokenSource.
     */
    public BaseUseCase createCheckAccessTokenUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        // The token source and key come first, ahead of the three per-call collaborators.
        return new CheckAccessTokenUseCase(accessTokenSource, appSecret, repository, executor, schedulerProvider);
    }
}
