/*
 * Dagger factory that builds a new LoginPresenterImpl on every get. Each call pulls the page-info
 * use case, the login use case and the entity mapper from their providers at that moment and
 * passes them to the constructor in that order. create and the constructor take the same three
 * providers.
 */
package com.netease.financial.base.login;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenterImpl> {
  /**
   * The page-info and login providers share the type BaseUseCase, so swapping them still compiles.
   * The constructor order must stay page info, login, mapper.
   */
  private final Provider<BaseUseCase> pageInfoUseCaseProvider;
  private final Provider<BaseUseCase> loginUseCaseProvider;
  private final Provider<EntityMapper> mapperProvider;

  public LoginPresenterFactory(
      Provider<BaseUseCase> pageInfoUseCaseProvider,
      Provider<BaseUseCase> loginUseCaseProvider,
      Provider<EntityMapper> mapperProvider) {
    // The asserts take effect only when assertions are enabled; otherwise a null provider is
    // stored and fails only when newPresenter calls get on it.
    assert pageInfoUseCaseProvider != null;
    this.pageInfoUseCaseProvider = pageInfoUseCaseProvider;
    assert loginUseCaseProvider != null;
    this.loginUseCaseProvider = loginUseCaseProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  /**
   * Nothing is cached: every call invokes each provider's get once and builds a separate
   * presenter.
   */
  public LoginPresenterImpl newPresenter() {
    return new LoginPresenterImpl(
        pageInfoUseCaseProvider.get(),
        loginUseCaseProvider.get(),
        mapperProvider.get());
  }

  @Override
  public LoginPresenterImpl get() {
    return newPresenter();
  }

  public static Factory<LoginPresenterImpl> create(
      Provider<BaseUseCase> pageInfoUseCaseProvider,
      Provider<BaseUseCase> loginUseCaseProvider,
      Provider<EntityMapper> mapperProvider) {
    return new LoginPresenterFactory(pageInfoUseCaseProvider, loginUseCaseProvider, mapperProvider);
  }
}
