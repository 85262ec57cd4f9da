/*
 * Adapts BrowserModule's presenter method into a Factory by pairing the module with a Provider of
 * the implementation. get() asks the provider, passes the instance through the module and rejects
 * null.
 */
package com.netease.financial.di.provider;

import com.netease.financial.module.browser.BrowserPresenter;
import com.netease.financial.module.browser.BrowserPresenterImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BrowserPresenter from BrowserModule.provideBrowserPresenter. Each get() calls the provider
 * again and caches nothing.
 */
public final class BrowserPresenterBinding implements Factory<BrowserPresenter> {
  private final BrowserModule module;

  private final Provider<BrowserPresenterImpl> provider;

  public BrowserPresenterBinding(
      BrowserModule module, Provider<BrowserPresenterImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public BrowserPresenter get() {
    // The provider is asked before the module runs, so an exception while building
    // BrowserPresenterImpl surfaces from this line.
    BrowserPresenter result = module.provideBrowserPresenter(provider.get());
    // provideBrowserPresenter returns its argument, so this throws only when the provider yields null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BrowserPresenter> create(
      BrowserModule module, Provider<BrowserPresenterImpl> provider) {
    // BrowserComponent creates one of these per component and shares it across all of its
    // injection targets.
    return new BrowserPresenterBinding(module, provider);
  }
}
