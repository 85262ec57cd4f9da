/*
 * Turns the DefaultExecutor from the provider into the BackgroundExecutor binding by way of
 * ProviderModule.provideBackgroundExecutor, then refuses a null result.
 */
package com.netease.financial.di.provider;

import com.netease.financial.data.executor.DefaultExecutor;
import com.netease.financial.scheduling.BackgroundExecutor;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the BackgroundExecutor by passing a DefaultExecutor from the provider through
 * module.provideBackgroundExecutor. Nothing is cached, so each get() calls the module again.
 */
public final class BackgroundExecutorFactory implements Factory<BackgroundExecutor> {
  private final ProviderModule module;

  private final Provider<DefaultExecutor> provider;

  public BackgroundExecutorFactory(ProviderModule module, Provider<DefaultExecutor> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public BackgroundExecutor get() {
    // ProviderModule.provideBackgroundExecutor returns the executor it is given unchanged, so the
    // result is the same DefaultExecutor the provider produced. The null check fires only when the
    // provider itself yields null.
    BackgroundExecutor result = module.provideBackgroundExecutor(provider.get());
    // A null from the module fails here rather than later in a consumer.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BackgroundExecutor> create(
      ProviderModule module, Provider<DefaultExecutor> provider) {
    // Static entry point used when wiring the graph; it does the same as calling the constructor.
    return new BackgroundExecutorFactory(module, provider);
  }
}
