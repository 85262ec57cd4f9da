package com.netease.financial.module.browser;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainBrowserActivity_MembersInjector
    implements MembersInjector<MainBrowserActivity> {
  private final MembersInjector<ToolbarActivity> parentInjector;
  private final Provider<BrowserPresenter> presenterProvider;

  public MainBrowserActivity_MembersInjector(
      MembersInjector<ToolbarActivity> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MainBrowserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MainBrowserActivity> create(
      MembersInjector<ToolbarActivity> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    return new MainBrowserActivity_MembersInjector(parentInjector, presenterProvider);
  }
}
