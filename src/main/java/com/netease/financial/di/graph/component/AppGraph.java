package com.netease.financial.di.graph.component;

import android.app.Application;
import android.content.Context;

import com.netease.financial.AndroidSchedulerFactory;
import com.netease.financial.NfsApplication;
import com.netease.financial.NfsApplicationMembersInjector;
import com.netease.financial.base.push.SiteMessageManager;
import com.netease.financial.data.convert.JsonConverterFactory;
import com.netease.financial.data.convert.ModelMapperFactory;
import com.netease.financial.data.executor.ExecutorFactory;
import com.netease.financial.data.repository.AppUpdateCache;
import com.netease.financial.data.repository.AppUpdateRepositoryFactory;
import com.netease.financial.data.repository.DataRepository_Factory;
import com.netease.financial.data.repository.FileManagerFactory;
import com.netease.financial.data.repository.datasource.RepositoryFactory;
import com.netease.financial.data.repository.datasource.RepositoryFactory_Factory;
import com.netease.financial.di.provider.BackgroundExecutorFactory;
import com.netease.financial.di.provider.ProviderModule;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.module.web.AccessTokenProvider;
import com.netease.financial.navigation.Navigator;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.ui.activity.ToolbarActivity;
import com.netease.financial.usecase.GetUnreadCountUseCase;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

/**
 * The application graph, built once in NfsApplication. The executor, the repositories and the
 * Navigator are one instance per graph; the screen components take them from here.
 */
public final class AppGraph {
    private final Provider<BackgroundExecutor> backgroundExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<DataRepositoryApi> dataRepositoryProvider;
    private final MembersInjector<NfsApplication> nfsApplicationMembersInjector;

    AppGraph(final ProviderModule module) {
        final Provider<Context> contextProvider = module::provideContext;
        backgroundExecutorProvider = ScopedProvider.create(BackgroundExecutorFactory.create(module, ExecutorFactory.getInstance()));
        schedulerProvider = ScopedProvider.<SchedulerProvider>create(() -> AndroidSchedulerFactory.create().get());
        final Provider<AppUpdateCache> appUpdateCacheProvider = ScopedProvider.<AppUpdateCache>create(() -> AppUpdateRepositoryFactory.create(
                contextProvider, JsonConverterFactory.getInstance(), FileManagerFactory.getInstance(), backgroundExecutorProvider).get());
        final Provider<RepositoryFactory> repositoryFactoryProvider = ScopedProvider.create(
                RepositoryFactory_Factory.create(contextProvider, appUpdateCacheProvider));
        dataRepositoryProvider = ScopedProvider.<DataRepositoryApi>create(() -> DataRepository_Factory
                .create(repositoryFactoryProvider, ModelMapperFactory.getInstance()).get());
        Provider<Navigator> navigatorProvider = ScopedProvider.create(module::provideNavigator);
        nfsApplicationMembersInjector = NfsApplicationMembersInjector.create(MembersInjectors.<Application>noOp(), navigatorProvider);
    }

    public void inject(NfsApplication application) {
        nfsApplicationMembersInjector.injectMembers(application);
    }

    /**
     * ToolbarActivity has no injected field.
     */
    public void inject(ToolbarActivity activity) {
    }

    public DataRepositoryApi dataRepository() {
        return dataRepositoryProvider.get();
    }

    public BackgroundExecutor backgroundExecutor() {
        return backgroundExecutorProvider.get();
    }

    public SchedulerProvider schedulerProvider() {
        return schedulerProvider.get();
    }

    public SiteMessageManager siteMessageManager() {
        return new SiteMessageManager(new GetUnreadCountUseCase(new AccessTokenProvider(), dataRepository(),
                backgroundExecutor(), schedulerProvider()));
    }
}
