/*
 * Adapts AuthModule's presenter method into a Factory. The Provider of the implementation is asked
 * for an instance, the module turns it into the interface type, and a null result is rejected
 * before it reaches an injection site. The module and provider are fixed at construction and
 * shared by every get().
 */
package com.netease.financial.di.provider;

import com.netease.financial.module.authentication.AuthenticationPresenter;
import com.netease.financial.module.authentication.AuthenticationPresenterImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies AuthenticationPresenter from AuthModule.provideAuthenticationPresenter. Each get() asks the provider
 * again and caches nothing.
 */
public final class AuthenticationPresenterBinding implements Factory<AuthenticationPresenter> {
  private final AuthModule module;

  private final Provider<AuthenticationPresenterImpl> provider;

  public AuthenticationPresenterBinding(AuthModule module, Provider<AuthenticationPresenterImpl> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public AuthenticationPresenter get() {
    // provider.get() runs before the module is called, so a failure while building the
    // implementation surfaces from this line.
    AuthenticationPresenter result = module.provideAuthenticationPresenter(provider.get());
    // provideAuthenticationPresenter returns its argument, so this throws only when the provider yields null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AuthenticationPresenter> create(
      AuthModule module, Provider<AuthenticationPresenterImpl> provider) {
    return new AuthenticationPresenterBinding(module, provider);
  }
}
