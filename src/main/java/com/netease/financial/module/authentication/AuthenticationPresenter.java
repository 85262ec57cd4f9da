/*
 * Extends the base presenter contract with attachView, which must be called before submit.
 */
package com.netease.financial.module.authentication;

import com.netease.financial.presenter.BasePresenter;

public interface AuthenticationPresenter extends BasePresenter {
    void attachView(AuthenticationView view);
}
