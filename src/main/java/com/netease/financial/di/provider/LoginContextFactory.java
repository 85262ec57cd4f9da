package com.netease.financial.di.provider;

import android.content.Context;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the screen-sized BaseUseCase from LoginModule.createLoginPresenter. Each get() builds a
 * new one with the display size current at that moment.
 */
public final class LoginContextFactory implements Factory<BaseUseCase> {
  private final LoginModule module;

  private final Provider<Context> context;

  private final Provider<DataRepositoryApi> deviceProvider;

  private final Provider<BackgroundExecutor> bundleProvider;

  private final Provider<SchedulerProvider> configProvider;

  public LoginContextFactory(
      LoginModule module,
      Provider<Context> context,
      Provider<DataRepositoryApi> deviceProvider,
      Provider<BackgroundExecutor> bundleProvider,
      Provider<SchedulerProvider> configProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert bundleProvider != null;
    this.bundleProvider = bundleProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public BaseUseCase get() {
    // The context must be non-null, since the module reads its resources first. Argument order
    // must match createLoginPresenter.
    BaseUseCase result =
        module.createLoginPresenter(
            context.get(), deviceProvider.get(), bundleProvider.get(), configProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      LoginModule module,
      Provider<Context> context,
      Provider<DataRepositoryApi> deviceProvider,
      Provider<BackgroundExecutor> bundleProvider,
      Provider<SchedulerProvider> configProvider) {
    return new LoginContextFactory(module, context, deviceProvider, bundleProvider, configProvider);
  }
}
