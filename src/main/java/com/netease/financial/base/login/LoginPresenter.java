/*
 * Contract for the login presenter: attach a LoginView, start a login, and load page info.
 */
package com.netease.financial.base.login;

import com.netease.financial.presenter.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void attachView(LoginView activity);
    void login();
    void loadPageInfo();
}
