/*
 * Routes the repository, executor and scheduler providers into MainModule.createLogoutUseCase and
 * exposes the result as a Factory of BaseUseCase. The four collaborators are held in final fields
 * from construction on. Every get() asks each provider again, calls the module with their values
 * and rejects a null result. Whether the dependencies are shared across calls depends on the
 * providers passed in.
 */
package com.netease.financial.di.provider;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the LogoutUseCase from MainModule.createLogoutUseCase, built with accessTokenSource
 * and appSecret. Nothing is cached.
 */
public final class LogoutUseCaseFactory implements Factory<BaseUseCase> {
  private final MainModule module;

  private final Provider<DataRepositoryApi> repositoryProvider;

  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LogoutUseCaseFactory(
      MainModule module,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Arguments are evaluated left to right, so the repository provider runs before the executor and
   * scheduler providers. If one throws, the module is never reached.
   */
  @Override
  public BaseUseCase get() {
    // Argument order must match the module method: repository, executor, scheduler provider.
    BaseUseCase result =
        module.createLogoutUseCase(repositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    // A null use case fails here with the @Provides message instead of reaching the injection
    // site.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      MainModule module,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LogoutUseCaseFactory(module, repositoryProvider, executorProvider, schedulerProvider);
  }
}
