package com.netease.financial.module.home;

import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

public class HomePresenterImpl implements HomePresenter {

    private HomeView view;

    private final BaseUseCase unreadCountUseCase;

    @SuppressWarnings("UnusedDeclaration")
    private final EntityMapper mapper;

    public HomePresenterImpl(final BaseUseCase unreadCountUseCase, final EntityMapper mapper) {
        this.unreadCountUseCase = unreadCountUseCase;
        this.mapper = mapper;
    }

    @Override
    public void start() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void unsubscribe() {
        this.unreadCountUseCase.cancel();
    }

    @Override
    public void setBadgeCount(int count) {
        BadgePrefs.setUnreadPrivateMessageCount(count);
        this.view.refreshContent();
    }

    @Override
    public void attachView(HomeView homeView) {
        this.view = homeView;
    }
}
