package com.netease.financial.module.browser;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserActivity_MembersInjector implements MembersInjector<BrowserActivity> {
  private final MembersInjector<ToolbarActivity> parentInjector;
  private final Provider<BrowserPresenter> presenterProvider;

  public BrowserActivity_MembersInjector(
      MembersInjector<ToolbarActivity> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BrowserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<BrowserActivity> create(
      MembersInjector<ToolbarActivity> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    return new BrowserActivity_MembersInjector(parentInjector, presenterProvider);
  }
}
