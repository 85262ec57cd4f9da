package com.netease.financial.di.internal.components;

import com.netease.financial.base.login.LoginActivity;
import com.netease.financial.base.login.LoginActivityMembersInjector;
import com.netease.financial.base.login.LoginPresenterFactory;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.GetPageUseCaseFactory;
import com.netease.financial.di.provider.LoginUseCaseFactory;
import com.netease.financial.di.provider.LoginModule;
import com.netease.financial.di.provider.LoginPresenterBinding;
import com.netease.financial.mapper.MapperFactory;
import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * The login screen's component: the page-info call, then the password login.
 */
public final class LoginComponent {
    private final MembersInjector<LoginActivity> loginActivityMembersInjector;

    LoginComponent(AppGraph appGraph, ActivityContextModule activityContextModule, LoginModule loginModule) {
        loginActivityMembersInjector = LoginActivityMembersInjector.create(MembersInjectors.<ToolbarActivity>noOp(),
                LoginPresenterBinding.create(loginModule, LoginPresenterFactory.create(
                        GetPageUseCaseFactory.create(loginModule, activityContextModule::provideContext, appGraph::dataRepository,
                                appGraph::backgroundExecutor, appGraph::schedulerProvider),
                        LoginUseCaseFactory.create(loginModule, appGraph::dataRepository, appGraph::backgroundExecutor,
                                appGraph::schedulerProvider),
                        MapperFactory.getInstance())));
    }

    public void inject(LoginActivity activity) {
        loginActivityMembersInjector.injectMembers(activity);
    }
}
