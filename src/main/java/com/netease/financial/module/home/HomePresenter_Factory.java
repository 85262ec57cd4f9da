package com.netease.financial.module.home;

import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.mapper.EntityMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenterImpl> {
  private final Provider<BaseUseCase> accountManagerProvider;
  private final Provider<EntityMapper> statsTrackerProvider;

  public HomePresenter_Factory(
      Provider<BaseUseCase> accountManagerProvider, Provider<EntityMapper> statsTrackerProvider) {
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert statsTrackerProvider != null;
    this.statsTrackerProvider = statsTrackerProvider;
  }

  @Override
  public HomePresenterImpl get() {
    return new HomePresenterImpl(accountManagerProvider.get(), statsTrackerProvider.get());
  }

  public static Factory<HomePresenterImpl> create(
      Provider<BaseUseCase> accountManagerProvider, Provider<EntityMapper> statsTrackerProvider) {
    return new HomePresenter_Factory(accountManagerProvider, statsTrackerProvider);
  }
}
