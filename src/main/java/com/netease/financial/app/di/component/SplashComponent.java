/*
 * Wires the splash presenter into SplashActivity. Two use cases are built from the app graph's
 * repository, background executor and scheduler. They feed a presenter provider along with the
 * MapperFactory instance. The activity injector then sets the presenter that
 * module.provideSplashPresenter returns for it.
 */
package com.netease.financial.app.di.component;

import com.netease.financial.base.splash.SplashActivity;
import com.netease.financial.base.splash.SplashActivityMembersInjector;
import com.netease.financial.base.splash.SplashPresenterImpl;
import com.netease.financial.base.splash.SplashPresenterProvider;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.DeviceInfoModule;
import com.netease.financial.mapper.MapperFactory;
import com.netease.financial.ui.activity.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * The splash screen's component: the launch config and the protocol list.
 */
public final class SplashComponent {
    private final MembersInjector<SplashActivity> splashActivityMembersInjector;

    SplashComponent(final AppGraph appGraph, final DeviceInfoModule module) {
        // The use-case lambdas run only when the presenter provider asks for them, so the
        // constructor itself builds no use case.
        final Provider<SplashPresenterImpl> presenter = SplashPresenterProvider.create(
                () -> module.createConfigUseCase(appGraph.dataRepository(), appGraph.backgroundExecutor(), appGraph.schedulerProvider()),
                () -> module.createProtocolsUseCase(appGraph.dataRepository(), appGraph.backgroundExecutor(), appGraph.schedulerProvider()),
                MapperFactory.getInstance());
        // The noOp injector sets nothing on BaseActivity's members, so only the splash presenter
        // is injected.
        splashActivityMembersInjector = SplashActivityMembersInjector.create(MembersInjectors.<BaseActivity>noOp(),
                () -> module.provideSplashPresenter(presenter.get()));
    }

    public void inject(SplashActivity activity) {
        splashActivityMembersInjector.injectMembers(activity);
    }
}
