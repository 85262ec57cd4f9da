/*
 * Adapts LoginModule's presenter method into a Factory of LoginPresenter. get() takes an
 * implementation from the provider, runs it through the module and refuses a null result.
 */
package com.netease.financial.di.provider;

import com.netease.financial.base.login.LoginPresenter;
import com.netease.financial.base.login.LoginPresenterImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies LoginPresenter from LoginModule.provideLoginPresenter. Each get() asks the provider again
 * and caches nothing.
 */
public final class LoginPresenterBinding implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<LoginPresenterImpl> provider;

  /**
   * Module and provider are fixed for the life of the binding. The null asserts take effect only
   * with assertions enabled; otherwise a null shows up at the first get().
   */
  public LoginPresenterBinding(LoginModule module, Provider<LoginPresenterImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public LoginPresenter get() {
    LoginPresenter result = module.provideLoginPresenter(provider.get());
    // Throws only when the provider yields null, as provideLoginPresenter returns its argument.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LoginPresenter> create(
      LoginModule module, Provider<LoginPresenterImpl> provider) {
    return new LoginPresenterBinding(module, provider);
  }
}
