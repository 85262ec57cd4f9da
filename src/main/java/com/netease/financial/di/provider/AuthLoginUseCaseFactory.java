package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the BaseUseCase from AuthModule.createLoginUseCase, so each get() builds a new
 * LoginUseCase from fresh provider values.
 */
public final class AuthLoginUseCaseFactory implements Factory<BaseUseCase> {
  private final AuthModule module;

  private final Provider<DataRepositoryApi> repositoryProvider;

  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AuthLoginUseCaseFactory(
      AuthModule module,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These asserts run only with assertions enabled. Without them, a null provider is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BaseUseCase get() {
    // Argument order must match createLoginUseCase: repository, executor, then scheduler provider.
    BaseUseCase result = module.createLoginUseCase(repositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      AuthModule module,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AuthLoginUseCaseFactory(module, repositoryProvider, executorProvider, schedulerProvider);
  }
}
