package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenter;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.LoadPageUseCase;

/**
 * userId is fixed at construction, so another user needs a new module.
 */
public class PatternUnlockModule {

    private final DataSource<String> patternProvider;

    private final String userId;

    public PatternUnlockModule(DataSource<String> patternProvider, String userId) {
        this.patternProvider = patternProvider;
        this.userId = userId;
    }

    /**
     * Binds the presenter interface to its implementation and returns the same instance.
     */
    public PatternUnlockPresenter providePatternUnlockView(PatternUnlockPresenterImpl pa) {
        return pa;
    }

    /**
     * Each call builds a new LoadPageUseCase, and every one shares the same patternProvider.
     */
    public BaseUseCase createUnlockPresenter(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new LoadPageUseCase(patternProvider, userId, conf, be, ol);
    }
}
