/*
 * Presenter contract for the unlock screen, adding attachView to BasePresenter.
 */
package com.netease.financial.base.lockpattern.patternunlock;

import com.netease.financial.presenter.BasePresenter;

public interface PatternUnlockPresenter extends BasePresenter {
    void attachView(PatternUnlockView view);
}
