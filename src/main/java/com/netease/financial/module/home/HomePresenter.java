package com.netease.financial.module.home;

import com.netease.financial.presenter.BasePresenter;

public interface HomePresenter extends BasePresenter {

    void setBadgeCount(int badge);

    void attachView(HomeView homeView);
}
