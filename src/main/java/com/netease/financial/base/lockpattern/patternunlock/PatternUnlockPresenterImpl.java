/*
 * Presenter for the unlock screen. It is built from a use case and an entity mapper, and it gets
 * its view through attachView, which the activity calls just before submit. unsubscribe forwards
 * to the use case's cancel. A null use case is accepted by the constructor and only fails when
 * unsubscribe runs.
 */
package com.netease.financial.base.lockpattern.patternunlock;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

/**
 * Only unsubscribe does work. start, stop and submit are empty, and mapper is stored but not read
 * here.
 */
public class PatternUnlockPresenterImpl implements PatternUnlockPresenter {
    private static final String TAG = PatternUnlockPresenterImpl.class.getSimpleName();

    private final BaseUseCase checkAccessTokenUseCase;
    private final EntityMapper mapper;

    private PatternUnlockView view;

    public PatternUnlockPresenterImpl(BaseUseCase checkAccessTokenUseCase, EntityMapper mapper) {
        this.checkAccessTokenUseCase = checkAccessTokenUseCase;
        this.mapper = mapper;
    }

    @Override
    public void start() {
    }

    @Override
    public void attachView(PatternUnlockView view) {
        this.view = view;
    }

    @Override
    public void stop() {
    }

    @Override
    public void unsubscribe() {
        checkAccessTokenUseCase.cancel();
    }

    @Override
    public void submit() {
    }
}
