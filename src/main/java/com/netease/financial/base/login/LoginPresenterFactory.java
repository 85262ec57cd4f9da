package com.netease.financial.base.login;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new LoginPresenterImpl from three providers on every get().
 */
public final class LoginPresenterFactory implements Factory<LoginPresenterImpl> {
  /**
   * The session and login providers share the type BaseUseCase, so swapping them still compiles.
   * The constructor order must stay session, login, mapper.
   */
  private final Provider<BaseUseCase> sessionUseCaseProvider;
  private final Provider<BaseUseCase> loginUseCaseProvider;
  private final Provider<EntityMapper> mapperProvider;

  public LoginPresenterFactory(
      Provider<BaseUseCase> sessionUseCaseProvider,
      Provider<BaseUseCase> loginUseCaseProvider,
      Provider<EntityMapper> mapperProvider) {
    // Checked only when assertions are enabled.
    assert sessionUseCaseProvider != null;
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    assert loginUseCaseProvider != null;
    this.loginUseCaseProvider = loginUseCaseProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  /**
   * Each call pulls fresh values from the providers, so repeated calls return separate presenters.
   */
  public LoginPresenterImpl newPresenter() {
    return new LoginPresenterImpl(
        sessionUseCaseProvider.get(),
        loginUseCaseProvider.get(),
        mapperProvider.get());
  }

  @Override
  public LoginPresenterImpl get() {
    return newPresenter();
  }

  public static Factory<LoginPresenterImpl> create(
      Provider<BaseUseCase> sessionUseCaseProvider,
      Provider<BaseUseCase> loginUseCaseProvider,
      Provider<EntityMapper> mapperProvider) {
    return new LoginPresenterFactory(sessionUseCaseProvider, loginUseCaseProvider, mapperProvider);
  }
}
