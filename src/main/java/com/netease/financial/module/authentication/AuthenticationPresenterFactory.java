/*
 * Builds an AuthenticationPresenterImpl on every get() call from whatever the login use case and
 * entity mapper providers return at that moment. create is a static shortcut for the constructor,
 * whose asserts reject null providers only when assertions are enabled.
 */
package com.netease.financial.module.authentication;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthenticationPresenterFactory implements Factory<AuthenticationPresenterImpl> {
  private final Provider<BaseUseCase> loginUseCaseProvider;

  private final Provider<EntityMapper> mapperProvider;

  public AuthenticationPresenterFactory(
      Provider<BaseUseCase> loginUseCaseProvider, Provider<EntityMapper> mapperProvider) {
    assert loginUseCaseProvider != null;
    this.loginUseCaseProvider = loginUseCaseProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  public static Factory<AuthenticationPresenterImpl> create(
      Provider<BaseUseCase> loginUseCaseProvider, Provider<EntityMapper> mapperProvider) {
    return new AuthenticationPresenterFactory(loginUseCaseProvider, mapperProvider);
  }

  @Override
  public AuthenticationPresenterImpl get() {
    // Nothing is cached here, so two get() calls give two separate presenters.
    return new AuthenticationPresenterImpl(loginUseCaseProvider.get(), mapperProvider.get());
  }
}
