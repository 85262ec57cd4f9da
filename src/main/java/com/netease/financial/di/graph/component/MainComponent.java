package com.netease.financial.di.graph.component;

import com.netease.financial.di.provider.LogoutUseCaseFactory;
import com.netease.financial.di.provider.GetAppUpdateUseCaseFactory;
import com.netease.financial.di.provider.MainModule;
import com.netease.financial.di.provider.MainPresenterBinding;
import com.netease.financial.di.provider.GetActivityPageUseCaseFactory;
import com.netease.financial.di.provider.GetUnreadCountUseCaseFactory;
import com.netease.financial.di.provider.HomePresenterBinding;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.mapper.MapperFactory;
import com.netease.financial.module.home.HomePresenter_Factory;
import com.netease.financial.module.home.HomeWebFragment;
import com.netease.financial.module.home.HomeWebFragment_MembersInjector;
import com.netease.financial.module.information.InformationFragment;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.main.MainActivityMembersInjector;
import com.netease.financial.module.main.MainPresenterImpl;
import com.netease.financial.module.product.ProductFragment;
import com.netease.financial.module.recommendation.HomeFragment;
import com.netease.financial.module.tab.HomeTabFragment;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.ui.activity.ToolbarActivity;
import com.netease.financial.usecase.BaseUseCase;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * The main screen's component, shared by MainActivity and the fragments of its tabs.
 */
public final class MainComponent {
    private final MembersInjector<MainActivity> mainActivityMembersInjector;
    private final MembersInjector<HomeWebFragment> homeWebFragmentMembersInjector;

    MainComponent(AppGraph appGraph, MainModule mainModule) {
        Provider<DataRepositoryApi> repository = appGraph::dataRepository;
        Provider<BackgroundExecutor> executor = appGraph::backgroundExecutor;
        Provider<SchedulerProvider> scheduler = appGraph::schedulerProvider;
        final Provider<EntityMapper> mapper = MapperFactory.getInstance();
        final Provider<BaseUseCase> appUpdateUseCase = GetAppUpdateUseCaseFactory.create(mainModule, repository, executor, scheduler);
        final Provider<BaseUseCase> logoutUseCase = LogoutUseCaseFactory.create(mainModule, repository, executor, scheduler);
        final Provider<BaseUseCase> activityPageUseCase = GetActivityPageUseCaseFactory.create(mainModule, repository, executor, scheduler);
        Provider<MainPresenterImpl> mainPresenter = () -> new MainPresenterImpl(appUpdateUseCase.get(), logoutUseCase.get(),
                activityPageUseCase.get(), mapper.get());
        mainActivityMembersInjector = MainActivityMembersInjector.create(MembersInjectors.<ToolbarActivity>noOp(),
                MainPresenterBinding.create(mainModule, mainPresenter));
        homeWebFragmentMembersInjector = HomeWebFragment_MembersInjector.create(MembersInjectors.<WebViewTabFragment>noOp(),
                HomePresenterBinding.create(mainModule, HomePresenter_Factory.create(
                        GetUnreadCountUseCaseFactory.create(mainModule, repository, executor, scheduler), mapper)));
    }

    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    public void inject(HomeWebFragment fragment) {
        homeWebFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * The other tab fragments have no injected field.
     */
    public void inject(HomeFragment fragment) {
    }

    public void inject(ProductFragment fragment) {
    }

    public void inject(InformationFragment fragment) {
    }

    public void inject(HomeTabFragment fragment) {
    }
}
