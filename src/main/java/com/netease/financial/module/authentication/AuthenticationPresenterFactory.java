package com.netease.financial.module.authentication;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get builds a new presenter and pulls a fresh use case and mapper from their providers.
 */
public final class AuthenticationPresenterFactory implements Factory<AuthenticationPresenterImpl> {
  private final Provider<BaseUseCase> useCaseProvider;

  private final Provider<EntityMapper> storageProvider;

  public AuthenticationPresenterFactory(
      Provider<BaseUseCase> useCaseProvider, Provider<EntityMapper> storageProvider) {
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static Factory<AuthenticationPresenterImpl> create(
      Provider<BaseUseCase> useCaseProvider, Provider<EntityMapper> storageProvider) {
    return new AuthenticationPresenterFactory(useCaseProvider, storageProvider);
  }

  @Override
  public AuthenticationPresenterImpl get() {
    return new AuthenticationPresenterImpl(useCaseProvider.get(), storageProvider.get());
  }
}
