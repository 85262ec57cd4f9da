package com.netease.financial.module.home;

import com.netease.financial.module.web.WebViewTabFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWebFragment_MembersInjector implements MembersInjector<HomeWebFragment> {
  private final MembersInjector<WebViewTabFragment> parentInjector;
  private final Provider<HomePresenter> presenterProvider;

  public HomeWebFragment_MembersInjector(
      MembersInjector<WebViewTabFragment> parentInjector,
      Provider<HomePresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeWebFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<HomeWebFragment> create(
      MembersInjector<WebViewTabFragment> parentInjector,
      Provider<HomePresenter> presenterProvider) {
    return new HomeWebFragment_MembersInjector(parentInjector, presenterProvider);
  }
}
