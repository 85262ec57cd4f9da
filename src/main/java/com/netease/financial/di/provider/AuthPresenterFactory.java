package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the BaseUseCase from AuthModule.createAuthRequest, so each get() builds a new
 * CombinedQueryUseCase from fresh provider values.
 */
public final class AuthPresenterFactory implements Factory<BaseUseCase> {
  private final AuthModule module;

  private final Provider<DataRepositoryApi> configProvider;

  private final Provider<BackgroundExecutor> browserProvider;

  private final Provider<SchedulerProvider> authProvider;

  public AuthPresenterFactory(
      AuthModule module,
      Provider<DataRepositoryApi> configProvider,
      Provider<BackgroundExecutor> browserProvider,
      Provider<SchedulerProvider> authProvider) {
    // These asserts run only with assertions enabled. Without them, a null provider is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert browserProvider != null;
    this.browserProvider = browserProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public BaseUseCase get() {
    // Argument order must match createAuthRequest: repository, executor, then scheduler provider.
    BaseUseCase result = module.createAuthRequest(configProvider.get(), browserProvider.get(), authProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      AuthModule module,
      Provider<DataRepositoryApi> configProvider,
      Provider<BackgroundExecutor> browserProvider,
      Provider<SchedulerProvider> authProvider) {
    return new AuthPresenterFactory(module, configProvider, browserProvider, authProvider);
  }
}
