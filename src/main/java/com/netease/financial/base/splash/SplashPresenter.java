/*
 * Adds to the base presenter a way to attach the splash view and to request config and protocols.
 */
package com.netease.financial.base.splash;

import com.netease.financial.presenter.BasePresenter;

public interface SplashPresenter extends BasePresenter {

    void attachView(SplashView guideView);

    void loadConfig();

    void loadProtocols();

}
