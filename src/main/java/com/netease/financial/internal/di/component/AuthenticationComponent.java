/*
 * Assembles the authentication screen's injector once, at construction. A login use case factory
 * fed by the app graph feeds the presenter factory, which feeds the presenter binding, which the
 * activity's members injector uses. inject() then applies that prebuilt injector to each activity
 * passed in.
 */
package com.netease.financial.internal.di.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.AuthModule;
import com.netease.financial.di.provider.AuthLoginUseCaseFactory;
import com.netease.financial.di.provider.AuthenticationPresenterBinding;
import com.netease.financial.mapper.MapperFactory;
import com.netease.financial.module.authentication.AuthenticationActivity;
import com.netease.financial.module.authentication.AuthenticationActivityInjector;
import com.netease.financial.module.authentication.AuthenticationPresenterFactory;
import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * The authentication screen's component: its presenter re-checks the password with the login call.
 */
public final class AuthenticationComponent {
    private final MembersInjector<AuthenticationActivity> authenticationActivityMembersInjector;

    AuthenticationComponent(AppGraph appGraph, AuthModule authModule) {
        // The appGraph method references are bound here, so a null appGraph throws at
        // construction, while the referenced methods run only when a provider is asked. noOp()
        // means ToolbarActivity's own fields get nothing injected.
        authenticationActivityMembersInjector = AuthenticationActivityInjector.create(MembersInjectors.<ToolbarActivity>noOp(),
                AuthenticationPresenterBinding.create(authModule, AuthenticationPresenterFactory.create(
                        AuthLoginUseCaseFactory.create(authModule, appGraph::dataRepository, appGraph::backgroundExecutor,
                                appGraph::schedulerProvider),
                        MapperFactory.getInstance())));
    }

    public void inject(AuthenticationActivity activity) {
        authenticationActivityMembersInjector.injectMembers(activity);
    }
}
