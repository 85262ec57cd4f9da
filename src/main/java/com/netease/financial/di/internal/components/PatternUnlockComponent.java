package com.netease.financial.di.internal.components;

import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockActivity;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockActivity_MembersInjector;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenterImpl;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockPresenterImpl_Factory;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.PatternUnlockModule;
import com.netease.financial.mapper.MapperFactory;
import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * The pattern unlock screen's component.
 */
public final class PatternUnlockComponent {
    private final MembersInjector<PatternUnlockActivity> patternUnlockActivityMembersInjector;

    PatternUnlockComponent(final AppGraph appGraph, final PatternUnlockModule module) {
        final Provider<PatternUnlockPresenterImpl> presenter = PatternUnlockPresenterImpl_Factory.create(
                () -> module.createCheckAccessTokenUseCase(appGraph.dataRepository(), appGraph.backgroundExecutor(), appGraph.schedulerProvider()),
                MapperFactory.getInstance());
        patternUnlockActivityMembersInjector = PatternUnlockActivity_MembersInjector.create(MembersInjectors.<ToolbarActivity>noOp(),
                () -> module.providePatternUnlockPresenter(presenter.get()));
    }

    public void inject(PatternUnlockActivity activity) {
        patternUnlockActivityMembersInjector.injectMembers(activity);
    }
}
