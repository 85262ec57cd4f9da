package com.netease.financial.module.browser;

import com.netease.financial.module.web.WebViewTabFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserFragment_MembersInjector implements MembersInjector<BrowserFragment> {
  private final MembersInjector<WebViewTabFragment> parentInjector;
  private final Provider<BrowserPresenter> presenterProvider;

  public BrowserFragment_MembersInjector(
      MembersInjector<WebViewTabFragment> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BrowserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<BrowserFragment> create(
      MembersInjector<WebViewTabFragment> parentInjector,
      Provider<BrowserPresenter> presenterProvider) {
    return new BrowserFragment_MembersInjector(parentInjector, presenterProvider);
  }
}
