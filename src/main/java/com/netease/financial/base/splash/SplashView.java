package com.netease.financial.base.splash;

import com.netease.financial.model.PageListModel;

/**
 * Two display callbacks: one for the splash content and one for the loaded protocol list.
 */
public interface SplashView {

    void showSplash(SplashInfo splashInfo);

    void showProtocols(PageListModel result);

}
