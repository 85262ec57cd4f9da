/*
 * Main screen presenter contract: attach a view, log out and load the activity page.
 */
package com.netease.financial.module.main;

import com.netease.financial.presenter.BasePresenter;

public interface MainPresenter extends BasePresenter {

    void setView(MainView view);

    void logout();

    void loadActivityPage();
}
