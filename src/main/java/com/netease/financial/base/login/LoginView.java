/*
 * Callbacks the login presenter uses to update the screen with page info, login results, errors
 * and progress state.
 */
package com.netease.financial.base.login;

public interface LoginView {
    void showLoginInfo(LoginInfo info);
    void showLoginResult(LoginResult result);
    void showError(String error);
    void showProgress();
    void hideProgress();
}
