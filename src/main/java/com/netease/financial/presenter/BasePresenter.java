package com.netease.financial.presenter;

public interface BasePresenter {
    void start();
    void stop();

    /**
     * Releases the subscriptions held by the presenter.
     */
    void unsubscribe();

    /**
     * Runs the presenter's main action; the authentication screen calls it from its next button.
     */
    void submit();
}
