package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the FetchWithSourceUseCase from MainModule.createMainRouter, built with the module's
 * baseUrlProvider. Nothing is cached.
 */
public final class MainRouterFactory implements Factory<BaseUseCase> {
  private final MainModule module;

  private final Provider<DataRepositoryApi> configProvider;

  private final Provider<BackgroundExecutor> bundleProvider;

  private final Provider<SchedulerProvider> authProvider;

  public MainRouterFactory(
      MainModule module,
      Provider<DataRepositoryApi> configProvider,
      Provider<BackgroundExecutor> bundleProvider,
      Provider<SchedulerProvider> authProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert bundleProvider != null;
    this.bundleProvider = bundleProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public BaseUseCase get() {
    // Argument order must match the module method: repository, executor, scheduler provider.
    BaseUseCase result =
        module.createMainRouter(configProvider.get(), bundleProvider.get(), authProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      MainModule module,
      Provider<DataRepositoryApi> configProvider,
      Provider<BackgroundExecutor> bundleProvider,
      Provider<SchedulerProvider> authProvider) {
    return new MainRouterFactory(module, configProvider, bundleProvider, authProvider);
  }
}
