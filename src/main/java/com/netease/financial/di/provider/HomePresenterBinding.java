/*
 * Adapts MainModule's home presenter method into a Factory of HomePresenter. get() takes an
 * implementation from the provider, passes it through the module and refuses null.
 */
package com.netease.financial.di.provider;

import com.netease.financial.module.home.HomePresenter;
import com.netease.financial.module.home.HomePresenterImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies HomePresenter from MainModule.provideHomePresenter. Each get() asks the provider again and
 * caches nothing.
 */
public final class HomePresenterBinding implements Factory<HomePresenter> {
  private final MainModule module;
  private final Provider<HomePresenterImpl> provider;

  /**
   * Both arguments are kept for the life of the binding. The asserts catch null only when
   * assertions are enabled; otherwise a null provider fails at the first get().
   */
  public HomePresenterBinding(MainModule module, Provider<HomePresenterImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public HomePresenter get() {
    HomePresenter result = module.provideHomePresenter(provider.get());
    // Throws only when the provider yields null, as provideHomePresenter returns its argument.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<HomePresenter> create(
      MainModule module, Provider<HomePresenterImpl> provider) {
    return new HomePresenterBinding(module, provider);
  }
}
