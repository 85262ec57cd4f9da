package com.netease.financial.module.browser;

import com.netease.financial.presenter.BasePresenter;

public interface BrowserPresenter extends BasePresenter {

    void attachView(BrowserView browserView);
}
