package com.netease.financial.module.browser;

import dagger.internal.Factory;

public enum BrowserPresenter_Factory implements Factory<BrowserPresenterImpl> {
  INSTANCE;

  @Override
  public BrowserPresenterImpl get() {
    return new BrowserPresenterImpl();
  }

  public static Factory<BrowserPresenterImpl> create() {
    return INSTANCE;
  }
}
