/*
 * Callbacks the authentication presenter makes into its screen for messages, progress and
 * successful completion.
 */
package com.netease.financial.module.authentication;

public interface AuthenticationView {
    void showMessage(String message);
    void showProgress();
    void hideProgress();
    void finishWithSuccess();
}
