package com.netease.financial.base.splash;

import com.netease.financial.model.PageListModel;

/**
 * Two display callbacks: one for the splash content and one for the loaded page list.
 */
public interface SplashView {

    void showSplash(SplashInfo splashInfo);

    void showResult(PageListModel result);

}
