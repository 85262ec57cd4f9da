/*
 * Adapts MainModule's main presenter method into a Factory of MainPresenter. get() takes an
 * implementation from the provider, passes it through the module and rejects null.
 */
package com.netease.financial.di.provider;

import com.netease.financial.module.main.MainPresenter;
import com.netease.financial.module.main.MainPresenterImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies MainPresenter from MainModule.provideMainPresenter. Each get() asks the provider again and
 * caches nothing.
 */
public final class MainPresenterBinding implements Factory<MainPresenter> {
  private final MainModule module;
  private final Provider<MainPresenterImpl> provider;

  /**
   * Both references are held for the binding's lifetime. The asserts catch null only with
   * assertions enabled; otherwise a null provider fails at the first get().
   */
  public MainPresenterBinding(MainModule module, Provider<MainPresenterImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MainPresenter get() {
    MainPresenter result = module.provideMainPresenter(provider.get());
    // Throws only when the provider yields null, as provideMainPresenter returns its argument.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<MainPresenter> create(
      MainModule module, Provider<MainPresenterImpl> provider) {
    return new MainPresenterBinding(module, provider);
  }
}
