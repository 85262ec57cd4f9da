/*
 * Passes a Context plus the repository, executor and scheduler into
 * LoginModule.createGetPageUseCase and exposes the result as a BaseUseCase Factory. Five providers
 * are stored at construction. On each get() all five are asked again, left to right, and the
 * module's result is checked for null before it is returned. The only difference from
 * LoginUseCaseFactory in the same package is the extra Context.
 */
package com.netease.financial.di.provider;

import android.content.Context;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.usecase.BaseUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the screen-sized BaseUseCase from LoginModule.createGetPageUseCase. Each get() builds a
 * new one with the display size current at that moment.
 */
public final class GetPageUseCaseFactory implements Factory<BaseUseCase> {
  private final LoginModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataRepositoryApi> repositoryProvider;

  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Parameter order is module, context, repository, executor, scheduler, and create() forwards in
   * the same order. The providers have distinct generic types, so a mix-up fails to compile.
   */
  public GetPageUseCaseFactory(
      LoginModule module,
      Provider<Context> contextProvider,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BaseUseCase get() {
    // The contextProvider must be non-null, since the module reads its resources first. Argument order
    // must match createGetPageUseCase.
    BaseUseCase result =
        module.createGetPageUseCase(
            contextProvider.get(), repositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    // A null use case is turned into a NullPointerException with the @Provides message, so callers
    // of get() never receive null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BaseUseCase> create(
      LoginModule module,
      Provider<Context> contextProvider,
      Provider<DataRepositoryApi> repositoryProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new GetPageUseCaseFactory(module, contextProvider, repositoryProvider, executorProvider, schedulerProvider);
  }
}
