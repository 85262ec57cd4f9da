package com.netease.financial.module.home;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenterImpl> {
  private final Provider<BaseUseCase> unreadCountUseCaseProvider;
  private final Provider<EntityMapper> mapperProvider;

  public HomePresenter_Factory(
      Provider<BaseUseCase> unreadCountUseCaseProvider, Provider<EntityMapper> mapperProvider) {
    assert unreadCountUseCaseProvider != null;
    this.unreadCountUseCaseProvider = unreadCountUseCaseProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public HomePresenterImpl get() {
    return new HomePresenterImpl(unreadCountUseCaseProvider.get(), mapperProvider.get());
  }

  public static Factory<HomePresenterImpl> create(
      Provider<BaseUseCase> unreadCountUseCaseProvider, Provider<EntityMapper> mapperProvider) {
    return new HomePresenter_Factory(unreadCountUseCaseProvider, mapperProvider);
  }
}
