package com.netease.financial.module.browser;

public class BrowserPresenterImpl implements BrowserPresenter {

    BrowserView view;

    public BrowserPresenterImpl() {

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

    }


    @Override
    public void attachView(BrowserView browserView) {
        this.view = browserView;
    }
}
